/*
 * Supplies the popup menu's rows from the shared title and icon lists in Constantes, pairing the
 * two lists by position.
 */
package br.com.qualatix.livros.popupmenu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.qualatix.livros.R;
import br.com.qualatix.livros.utils.Constantes;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	
	private Context context;
	private List<String> titulos;
	private List<Integer> imagens;
	
	public MenuAdapter(Context context) {
		this.context = context;
		this.titulos = Constantes.menuTitulos;
		this.imagens = Constantes.menuImagens;
	}
	
	@Override
	public int getCount() {
		// The row count follows the titles, so menuImagens needs at least as many entries as
		// menuTitulos.
		return titulos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than a title.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Inflates a new row on every call rather than reusing v. It then adds a TextView built in
		// code, in the custom font, to the row's text box and sets the icon for the same position.
		View retval = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.padrao_lista, null);
		
		Typeface font = Typeface.createFromAsset(context.getAssets(),"fonts/UniversLTStd-Cn.otf");
		TextView title = new TextView(context);
		ImageView imagemIcone = (ImageView) retval.findViewById(R.id.imagem_icone);
		LinearLayout caixaTexto = (LinearLayout) retval.findViewById(R.id.lista_texto);
		
		title.setTypeface(font);
		title.setText(titulos.get(position));
		
		imagemIcone.setImageResource(imagens.get(position));
		caixaTexto.addView(title);
		
		// Tags the row with its title, so a handler can recover the chosen section from the view.
		retval.setTag(titulos.get(position));
		
		return retval;
	}

}
