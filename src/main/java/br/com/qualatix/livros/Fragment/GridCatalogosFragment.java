/*
 * Shows the books of one catalogue as a grid under a coloured header. onCreateView creates the
 * progress dialog and the views, then hands the fragment's arguments to recarregarDados, which
 * empties the list, draws the header and asks a new Controller to fetch the catalogue. The
 * Controller replies through the handler; a CATALOGO_CARREGADO message carries a ListaCatalogos
 * that carregarCatalogos appends to the list before installing a fresh adapter and click listener.
 * The list field is shared with each adapter, so clearing it empties the grid. recarregarDados can
 * be called again on the same fragment to switch catalogues.
 */
package br.com.qualatix.livros.Fragment;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.qualatix.livros.R;
import br.com.qualatix.livros.controller.Controller;
import br.com.qualatix.livros.objetos.Catalogo;
import br.com.qualatix.livros.objetos.ListaCatalogos;
import br.com.qualatix.livros.utils.Constantes;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
*
* Fragment usado para listar os catálogos em forma de grade
*/
public class GridCatalogosFragment extends Fragment {
	private GridView gridViewCatalogos;
	/**
	 * Created in onCreateView, shown again by every recarregarDados call and dismissed by the
	 * handler after each reply.
	 */
	private ProgressDialog dialog;
	/**
	 * Each adapter holds this same list object, so recarregarDados clears it in place rather than
	 * replacing it.
	 */
	private List<Catalogo> listaCatalogos = new ArrayList<Catalogo>();
	private View view;
	private LinearLayout caixaHeader;
	private String catalogoNome;
	private String catalogoImagem;
	private Integer catalogoID;
	
	/**
	*
	* Trata o evento de criação da view do fragment
	*
	* @param inflater Utilizado para adicionar o layout em formato XML ao fragment.
	* @param container ViewGroup utilizado para agrupar toda a tela em uma única view do fragment.
	* @param savedInstanceState Bundle utilizado para resgatar dados eventualmente armazenados
	* para recuperação de informações em um dispositivo Android.
	*/
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		view = inflater.inflate(R.layout.grid_catalogo, container, false);
		
		// Must come before recarregarDados below, which calls dialog.show() on this field.
		dialog = ProgressDialog.show(getActivity(), "", 
				   "Carregando.\n Por favor, aguarde...", true);
		caixaHeader = (LinearLayout) view.findViewById(R.id.caixa_grid_header);
		// Both views must be looked up before recarregarDados runs, since it uses caixaHeader and
		// gridViewCatalogos.
		gridViewCatalogos = (GridView) view.findViewById(R.id.grid_catalogo);			

		// The collection comes in the arguments set by whoever opens this grid.
		Bundle bundle = getArguments();
		// A missing id key reads as 0, which then selects the header colour and the catalogue to
		// fetch.
		recarregarDados(bundle.getInt("Catálogo id"), bundle.getString("Catálogo imagem"),
				bundle.getString("Catálogo nome"));
		return view;
	}
	
	/**
	 * Removing any earlier header first means repeated calls leave exactly one header instead of
	 * stacking them. The bar colour is taken from Constantes.CORES by the catalogue id.
	 */
	public void carregarCabecalhoCatalogo(int catalogoID, String catalogoImagem, String catalogoNome){
		if(caixaHeader.getChildCount() > 0){
			caixaHeader.removeAllViewsInLayout();
		}	
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.padrao_cabecalho_catalogo, null);		
		LinearLayout barra = (LinearLayout) v.findViewById(R.id.caixa_cabecalho_catalogo);
		ImageView imagem = (ImageView) v.findViewById(R.id.imagem_cabecalho_catalogo);
		TextView texto = (TextView) v.findViewById(R.id.texto_cabecalho_catalogo);
		barra.setBackgroundColor(Constantes.CORES.get(catalogoID));
		texto.setText(catalogoNome);
		
		// A loader failure is only logged, so the header still appears with its colour and name
		// but no picture.
		try{
			ImageLoader.getInstance().displayImage(catalogoImagem, imagem);    				
		}catch(Exception ex){			
			Log.i("IMAGEM", "ERRO");			
		}
		caixaHeader.addView(v);		
	}
	
	/**
	 * Clearing the list before the fetch keeps the new results from being appended after the
	 * previous catalogue's. The header is drawn at once, while the books arrive later through the
	 * handler.
	 */
	public void recarregarDados(int catalogoID, String catalogoImagem, String catalogoNome){
		listaCatalogos.clear();
		gridViewCatalogos.invalidate();
		// The grid's adapter holds this same list, so it is told that the list is now empty.
		if (gridViewCatalogos.getAdapter() != null) {
			((BaseAdapter) gridViewCatalogos.getAdapter()).notifyDataSetChanged();
		}
		dialog.show();
		Controller controller = new Controller(getActivity(), handler);
		this.catalogoID = catalogoID;
		this.catalogoImagem = catalogoImagem;
		this.catalogoNome = catalogoNome;
		carregarCabecalhoCatalogo(catalogoID, catalogoImagem, catalogoNome);
		// The fetch is issued last, after the fields and header are in place; its answer comes
		// back as a message to the handler.
		controller.buscaCatalogo(catalogoID);
	}
	
	/**
	 * Runs from the handler and only appends, so it relies on recarregarDados having cleared the
	 * list. Each call installs a new adapter and listener.
	 */
	private void carregarCatalogos(ListaCatalogos catalogos){

		listaCatalogos.addAll(catalogos.getCatalogo());
		CatalogosGridAdapter catalogosAdapter = new CatalogosGridAdapter(listaCatalogos);
		gridViewCatalogos.setAdapter(catalogosAdapter);
		
		// The Catalogo comes from the cell's tag set in getView, because the adapter's getItem
		// returns only the position.
		gridViewCatalogos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The book's details replace the grid in content_frame.
				Catalogo tag = (Catalogo) view.getTag();
				Bundle bundle = new Bundle();
				bundle.putString("Livro URL", tag.getApi_url());
				Fragment selectedFragment = new DetalhesLivroFragment();
				selectedFragment.setArguments(bundle);
				// Not added to the back stack, so Back does not bring this grid back.
				getFragmentManager().beginTransaction()
						.replace(R.id.content_frame, selectedFragment)
						.commit();
			}				
		});
		//Anima o fragmento na troca de views
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
		view.setAnimation(animation);	
	}

	/**
	 * getItem and getItemId both return the position; the view tag is the only route from a cell
	 * to its Catalogo.
	 */
	class CatalogosGridAdapter extends BaseAdapter {
		private List<Catalogo> catalogos;

		public CatalogosGridAdapter(List<Catalogo> catalogos) {
			this.catalogos = catalogos;
		}

		@Override
		public int getCount() {
			return catalogos.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// The recycled view v is ignored, so every call inflates a new cell and loads both
			// typefaces from assets again.
			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.padrao_grid, null);
			Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-Cn.otf");
			Typeface bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-BoldCn.otf");
			TextView title = new TextView(getActivity()); 
			ImageView imagemIcone = (ImageView) retval.findViewById(R.id.imagem_icone_grid);
			LinearLayout caixaTexto = (LinearLayout) retval.findViewById(R.id.caixa_grid_texto);
			
			title.setTypeface(bold);
			
			// Author and price both get weight 1 in a horizontal row, so they share its width
			// equally.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
			LinearLayout caixaAutorValor = new LinearLayout(getActivity());
			caixaAutorValor.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView autor = new TextView(getActivity());
			TextView valor = new TextView(getActivity());
			autor.setLayoutParams(param);
			valor.setLayoutParams(param);
			
			autor.setTypeface(font);
			valor.setTypeface(font);
			autor.setText(catalogos.get(position).getAutor());
			valor.setText(catalogos.get(position).getPreco());
			caixaAutorValor.addView(autor);
			caixaAutorValor.addView(valor);
			
			valor.setTextSize(12);
			autor.setTextSize(12);
			
			title.setText(catalogos.get(position).getTitulo());
			String url = catalogos.get(position).getCapa();
			// A loader failure is ignored and the cell stays without a cover.
			try{
				ImageLoader.getInstance().displayImage(url, imagemIcone);    				
			}catch(Exception ex){			
				
			}							
			caixaTexto.addView(title);						
			// This tag is what the grid's click listener reads to open the book.
			retval.setTag(catalogos.get(position));
			caixaTexto.addView(caixaAutorValor);
			return retval;
		}
	}
	
	/**
	 * Built with the looper of the thread that constructs the fragment, so the Controller's
	 * replies are handled on that thread.
	 */
	protected Handler handler = new Handler(){		
		@Override public void handleMessage(Message msg){

			Bundle params = msg.getData(); 
			// A message without this key reads as 0 and matches no case.
			int acao = params.getInt("Ação");                	

			switch (acao){
			case Constantes.CATALOGO_CARREGADO:
				ListaCatalogos catalogos = (ListaCatalogos) params.getSerializable("Catálogo");
				carregarCatalogos(catalogos);
				break;					
			}
			
			// The dialog closes after every message, including ones the switch ignores.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	};
}
