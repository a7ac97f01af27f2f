package br.com.qualatix.livros.Fragment;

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
 * Fragment usado para listar os livros de um catálogo selecionado
 * 
 */
public class ListaCatalogosFragment extends Fragment {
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
		
		view = inflater.inflate(R.layout.activity_lista, container, false);	
		
		// Arguments must be supplied by the creator of this fragment. The id defaults to 1 when
		// absent, and the image and name may be null.
		Bundle bundle = getArguments();
		int catalogoID = bundle.getInt("Catálogo id", 1);
		String catalogoImagem = bundle.getString("Catálogo imagem");
		String catalogoNome = bundle.getString("Catálogo nome");
		
		listaCatalogos = (ListView) view.findViewById(R.id.lista_colecoes);	
		
		//Inicia o controller e passa o handler por referência
		Controller controller = new Controller(getActivity(), handler);
		//Envia parâmetros
		catalogo.clear();
		controller.buscaCatalogo(catalogoID);
		
		// The header is added in onCreateView, while the adapter is set only when the handler
		// delivers action 301.
		carregarCabecalhoCatalogo(catalogoID, catalogoImagem, catalogoNome);
		return view;
	}

	/**
	 * 
	 * Método usado para carregar a imagem, título do catálogo invocado e definir um cabeçalho específico
	 * 
	 * @param catalogoID ID do catálogo
	 * @param catalogoImagem Imagem associada ao catálogo invocado.
	 * @param catalogoNome Nome do catálogo.
	 */
	private void carregarCabecalhoCatalogo(int catalogoID, String catalogoImagem, String catalogoNome) {

		// Inflated with a null parent, so the root's XML layout params are not applied until the
		// list attaches it as a header.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.padrao_cabecalho_catalogo, null);		
		LinearLayout barra = (LinearLayout) v.findViewById(R.id.caixa_cabecalho_catalogo);
		ImageView imagem = (ImageView) v.findViewById(R.id.imagem_cabecalho_catalogo);
		TextView texto = (TextView) v.findViewById(R.id.texto_cabecalho_catalogo);
		// The catalogue id selects the bar colour from Constantes.CORES.
		barra.setBackgroundColor(Constantes.CORES.get(catalogoID));
		texto.setText(catalogoNome);
		
		// Exceptions from the image loader are swallowed, so the header still shows its colour and
		// name without the image.
		try{
			ImageLoader.getInstance().displayImage(catalogoImagem, imagem);    				
		}catch(Exception ex){			
			
		}
		// As a list header it takes position 0, which is why item clicks read the tag instead of
		// relying on the position. It is not selectable, since it has no tag to open.
		listaCatalogos.addHeaderView(v, null, false);
		
	}	

	/**
	 * 
	 * Método usado para carregar os catálogos com base no ID do catalogo invocado pelo usuário
	 * 
	 * @param catalogos Lista de catálogos retornadas pela API
	 */
	private void carregarCatalogos(ListaCatalogos catalogos){		
		
		// Appends to the list that onCreateView clears before the fetch.
		catalogo.addAll(catalogos.getCatalogo());
		CatalogosAdapter catalogosAdapter = new CatalogosAdapter(catalogo);							
		listaCatalogos.setAdapter(catalogosAdapter);
		
		listaCatalogos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The book's API URL is read from the Catalogo stored on the row view.
				Catalogo tag = (Catalogo) view.getTag();

				Bundle bundle = new Bundle();
				bundle.putString("Livro URL", tag.getApi_url());
				
				//Verifica se o frame content_frame existe
				Fragment content_frame= getFragmentManager().findFragmentById(R.id.content_frame); 
				
				Fragment selectedFragment = new DetalhesLivroFragment();
					
				// When content_frame holds a fragment, the details replace it in place, with no
				// back stack entry.
				if (content_frame != null){				
									
					selectedFragment.setArguments(bundle);
	 
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.content_frame, selectedFragment);
					transaction.commit();
	 
				}else if (content_frame==null){
					selectedFragment.setArguments(bundle);
					
					FragmentTransaction transaction = getFragmentManager().beginTransaction();	
					// Otherwise the details take the list's own frame.
					transaction.replace(R.id.list_frame, selectedFragment);
					// Back then returns to the list.
					transaction.addToBackStack(null);
					transaction.commit();			
					 
				}
			}
		});	
	}

	/**
	 * 
	 * Classe adaptadora usada para computar os recursos do catálogo ao ser listado na tela.
	 *
	 */
	class CatalogosAdapter extends BaseAdapter {
		/**
		 * Shares the fragment's list; appends made in carregarCatalogos change this adapter's
		 * count.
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
			// A fresh row per call, so the title and author/price views appended to lista_texto
			// never accumulate across calls.
			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.padrao_lista, null);
			Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-Cn.otf");
			Typeface bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-BoldCn.otf");
			TextView titulo = new TextView(getActivity()); 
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
			retval.setTag(catalogos.get(position));
			return retval;
		}
	}
	
	/**
	 * 
	 * Usado para o controle de transferência de mensagem dentro da aplicação,
	 * utilizado para enviar dados para a parte visual da aplicação.
	 * 
	 */
	protected Handler handler = new Handler(){		
		// Only action 301 is handled, and this fragment has no loading dialog to close.
		@Override public void handleMessage(Message msg){

			Bundle params = msg.getData(); 
			int acao = params.getInt("Ação");                	

			switch (acao){
			case Constantes.CATALOGO_CARREGADO:
				ListaCatalogos catalogos = (ListaCatalogos) params.getSerializable("Catálogo");
				carregarCatalogos(catalogos);
				break;					
			}
		}
	};
}
