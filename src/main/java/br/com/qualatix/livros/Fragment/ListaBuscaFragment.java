package br.com.qualatix.livros.Fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
 * Fragment usado para listar os
 * resultados encontrados em uma busca
 * 
 */
public class ListaBuscaFragment extends Fragment {
	private ProgressDialog dialog;
	private List<Catalogo> catalogo = new ArrayList<Catalogo>();
	private ListView listaCatalogos;
	private View view;

	/**
	 * 
	 * Trata o evento de criação da view do fragment
	 * 
	 * @param inflater Utilizado para adicionar o layout em formato XML ao fragment.
	 * @param container ViewGroup utilizado para agrupar toda a tela em uma única view do fragment.
	 * @param savedInstanceState Bundle utilizado para resgatar dados eventualmente armazenados
	 * para recuperação de informações em um dispositivo Android.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The root view is kept in a field for the lifetime of the fragment.
		view = inflater.inflate(R.layout.activity_lista, container, false);	
		
		// The search term comes from the host activity's intent. If it is absent, the header reads
		// "Busca por:null", because Java string concatenation turns null into "null".
		String termoBusca = getActivity().getIntent().getStringExtra("Termo de Busca");
		listaCatalogos = (ListView) view.findViewById(R.id.lista_colecoes);
		
		// ProgressDialog.show already displays the dialog. It stays open until the handler
		// receives a message.
		dialog = ProgressDialog.show(getActivity(), "", 
				   "Carregando.\n Por favor, aguarde...", true);
		dialog.show();
		
		//Inicia o controller e passa o handler por referência
		Controller controller = new Controller(getActivity(), handler);
		//Envia parâmetros
		catalogo.clear();
		controller.buscaTermo(termoBusca);
		
		// On platforms before API 19, header views must be added before setAdapter. Here the
		// adapter is set only later, when the handler delivers results.
		carregarCabecalhoCatalogo(termoBusca);
		
		return view;
	}

	/**
	 * Each call adds one more list header. Headers occupy the first list positions, so item click
	 * positions are shifted by the number of headers.
	 */
	private void carregarCabecalhoCatalogo(String termoBusca) {

		View v = LayoutInflater.from(getActivity()).inflate(android.R.layout.activity_list_item, null);
		TextView texto = (TextView) v.findViewById(android.R.id.text1);
		
		View linha = new View(getActivity());
		linha.setBackgroundColor(Color.DKGRAY);
		linha.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

		
		// The term is appended straight after the colon with no space.
		texto.setText("Busca por:" + termoBusca);
		texto.setTextSize(16);
		// Not selectable: it has no Catalogo tag for the click listener to open.
		listaCatalogos.addHeaderView(v, null, false);
		
	}

	/**
	 * 
	 * Método usado para carregar os catálogos com base no termo de busca inseridos pelo usuário
	 * 
	 * @param catalogos Lista de catálogos retornadas pela API
	 */
	private void carregarCatalogos(ListaCatalogos catalogos){
		// Appends to the field list, cleared by onCreateView before the fetch, and then installs a
		// new adapter over it.
		catalogo.addAll(catalogos.getCatalogo());
		CatalogosAdapter catalogosAdapter = new CatalogosAdapter(catalogo);							
		listaCatalogos.setAdapter(catalogosAdapter);
		
		listaCatalogos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Catalogo tag = (Catalogo) view.getTag();

				// The details take the results' place in list_frame, and Back returns to them.
				Bundle bundle = new Bundle();
				bundle.putString("Livro URL", tag.getApi_url());
				Fragment selectedFragment = new DetalhesLivroFragment();
				selectedFragment.setArguments(bundle);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.list_frame, selectedFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}

		});	
	}

	/**
	 * 
	 * Classe adptadora dos resultados por meio de um listview de catálogos.
	 *
	 */
	class CatalogosAdapter extends BaseAdapter {
		/**
		 * Shares the fragment's list, so later appends to it change this adapter's count.
		 */
		private List<Catalogo> catalogos;

		public CatalogosAdapter(List<Catalogo> catalogos) {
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
			// A new row is inflated on every call and the convert view is ignored, so the views
			// appended to lista_texto start from the layout's own children.
			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.padrao_lista, null);
			Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-Cn.otf");
			Typeface bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-BoldCn.otf");
			TextView titulo = new TextView(getActivity()); 
			// Only the font is applied to this view. Its text stays as the layout defines it.
			TextView quantidadeLivros = (TextView) retval.findViewById(R.id.texto_quantidade);
			ImageView imagemIcone = (ImageView) retval.findViewById(R.id.imagem_icone);
			LinearLayout caixaTexto = (LinearLayout) retval.findViewById(R.id.lista_texto);
			
			titulo.setTypeface(bold);
			quantidadeLivros.setTypeface(font);		

			titulo.setText(catalogos.get(position).getTitulo());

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

			caixaTexto.addView(titulo);						
			caixaTexto.addView(caixaAutorValor);
			String url = catalogos.get(position).getCapa();
			try{
				ImageLoader.getInstance().displayImage(url, imagemIcone);    				
			}catch(Exception ex){			
				
			}							
			// The tag lets click handling recover the Catalogo from the row itself; getItem
			// returns only the position.
			retval.setTag(catalogos.get(position));
			return retval;
		}
	}

	/**
	 * 
	 * Handler da classe, recebe os resultados do controller e
	 * fecha o diálogo de carregamento
	 * 
	 */
	protected Handler handler = new Handler(){		
		
		// Action 307 delivers results under "Termo de Busca". Action 405 adds a second header
		// showing the no-results string after "Busca por:". The dialog is closed after any
		// message that finds the fragment still in its activity.
		@Override public void handleMessage(Message msg){

			// A reply that comes once the fragment has left its activity has no screen to fill.
			if (getActivity() == null) {
				return;
			}
			Bundle params = msg.getData(); 
			int acao = params.getInt("Ação");                	

			switch (acao){
			case Constantes.BUSCA_TERMO_CARREGADO:
				ListaCatalogos catalogos = (ListaCatalogos) params.getSerializable("Termo de Busca");
				carregarCatalogos(catalogos);
				break;
			case Constantes.SEM_RESULTADOS:
				carregarCabecalhoCatalogo(getActivity().getResources().getString(R.string.sem_resultados));
				// A list shows its headers only once it has an adapter, here an empty one.
				listaCatalogos.setAdapter(new CatalogosAdapter(catalogo));
				break;
			}
			
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	};

}
