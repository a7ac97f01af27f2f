/*
 * Shows the details of one book. onCreateView reads the URL under "Livro URL", loads the fonts and
 * starts a Controller request that reports to the handler. When the book arrives,
 * carregarDadosLivro renders the summary as HTML, adds the title and divider to the header, loads
 * the cover and appends one label/value row per non-null field. recarregarDados clears the header
 * and rows first, so the next result replaces the old one instead of adding to it. The views and
 * fonts set in onCreateView are shared by every later step.
 */
package br.com.qualatix.livros.Fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.qualatix.livros.R;
import br.com.qualatix.livros.controller.Controller;
import br.com.qualatix.livros.objetos.Livro;
import br.com.qualatix.livros.utils.Constantes;

import com.nostra13.universalimageloader.core.ImageLoader;

public class DetalhesLivroFragment extends Fragment {

	/**
	 * Only LIVRO_CARREGADO is handled; any other "Ação" value leaves the screen unchanged.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			Bundle params = msg.getData();
			int  acao = params.getInt("Ação");

			switch (acao) {
			// detalhes do livro carregados
			case Constantes.LIVRO_CARREGADO:
			{

				// "Livro" must be the key under which the sender stored the serialized book.
				Livro livro = (Livro) params.getSerializable("Livro");
				carregarDadosLivro(livro);

				
			}		

			break;

			
			}
		}
	};
	
	private LinearLayout caixaDetalhes, caixaHeader;
	private View view;
	private Typeface font,fontBold;


	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Passing false means the container only provides layout params; the inflated tree is
		// returned unattached.
		view = inflater.inflate(R.layout.activity_detalhes, container, false);
		// The fonts are loaded once here and reused by the header title, the summary heading and
		// every detail row.
		font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-Cn.otf");
		fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-BoldCn.otf");
		

		caixaDetalhes = (LinearLayout) view.findViewById(R.id.caixa_detalhes_livro);
		caixaHeader = (LinearLayout) view.findViewById(R.id.caixa_detalhes_header);

		// The book URL must be in the fragment arguments before the view is created, because it is
		// read here and not stored.
		String livroURL = getArguments().getString("Livro URL");


		// A fresh Controller is built for each request and is handed this handler as its callback
		// target.
		Controller controller = new Controller(getActivity(), handler);
		controller.buscaLivro(livroURL);

		// retornando a view que sera exibida na activity
		return view;
	}


	public void recarregarDados(String livroURL){
		
		// The header and rows are cleared before the new request, so a reload never shows two
		// titles or doubled rows.
		if (caixaHeader.getChildCount()>0) {
			caixaHeader.removeAllViewsInLayout();
		}
		
		if (caixaDetalhes.getChildCount() > 0) {
			caixaDetalhes.removeAllViews();

		}
		Controller  controller = new Controller(getActivity(), handler);
		controller.buscaLivro(livroURL);
	}

	/*
	 * Adicionando o titulo e uma linha divisoria ao cabecalho:
	 */
	public void carregarCabecalhoCatalogo(String titulo){

		/*
		 * Setando os parâmetros do TextView
		 */
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// In pixels: 12 above and 12 below the title, with no side margins.
		lp.setMargins(0, 12, 0, 12);

		/*
		 * Criando TextView - Titulo - e adicionando ao rodape do Header.
		 */
		
		
		TextView tituloEvento = new TextView(getActivity());
		tituloEvento.setLayoutParams(lp);
		tituloEvento.setTypeface(fontBold);
		// The text size 20 is in scaled pixels, so it follows the user's font size setting.
		tituloEvento.setTextSize(20);
		tituloEvento.setText(titulo);

		View linha = new View(getActivity());
		linha.setBackgroundColor(Color.GRAY);
		// A gray view 1 pixel high that fills the width acts as the divider line.
		linha.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		caixaHeader.addView(tituloEvento);
		caixaHeader.addView(linha);	
	}
	
	
	private void carregarDadosLivro(Livro livro) {

		ImageView imagem = (ImageView) view.findViewById(R.id.imagem_livro);

		WebView textoResumoLivro = (WebView) view.findViewById(R.id.texto_resumo_livro);
		TextView textoTituloResumoLivro = (TextView) view.findViewById(R.id.texto_titulo_resumo_livro);

		String head = "<head><style>@font-face {font-family: 'UniversLTStd';" +
				"src: url('file:///android_asset/fonts/UniversLTStd-Cn.otf');}" +
				"body {font-family: 'UniversLTStd';}</style></head>";
		// The book summary goes in as raw HTML between a head that declares the asset font and a
		// justified body.
		String htmlData =  "<html>" + head + "<body align=\"justify\">" + livro.getResumo() + "</body></html>";
		textoResumoLivro.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", "about:blank");
		textoTituloResumoLivro.setTypeface(fontBold);
		// Unlike the event and news screens, books keep the summary heading visible with this
		// fixed text.
		textoTituloResumoLivro.setText("Resumo do livro");


		carregarCabecalhoCatalogo(livro.getTitulo());
		
		try {
			ImageLoader.getInstance().displayImage(livro.getCapa(), imagem);
		} catch (Exception e) {

		}
		
		// Eleven rows are appended in this fixed order, and each null value is skipped. For
		// example, a book with no ISBN and no price shows nine rows, and the rows below move up.
		addView("A Coleção:", livro.getAcolecao(), caixaDetalhes);
		addView("Coleção:", livro.getColecao(), caixaDetalhes);
		addView("Autor:", livro.getAutor(), caixaDetalhes);
		addView("ISBN:", livro.getIsbn(), caixaDetalhes);
		addView("Ano:", livro.getAno(), caixaDetalhes);
		addView("Páginas:", livro.getPaginas(), caixaDetalhes);
		addView("Preço Sugerido:", livro.getPrecosugerido(), caixaDetalhes);
		addView("Formato:", livro.getFormato(), caixaDetalhes);
		addView("Código:", livro.getCodigo(), caixaDetalhes);
		addView("Valor Impresso:", livro.getValorimpresso(), caixaDetalhes);
		addView("Valor Digital:", livro.getValordigital(), caixaDetalhes);

		// The slide animation is attached to the root view only after all content has been added.
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
		view.setAnimation(animation);

	}


	/**
	 * Appends a horizontal row with the label on the left and the value on the right, both black
	 * in the regular font. The null check is the only filter, so an empty string still produces a
	 * row.
	 */
	private void addView(String titulo, String conteudo, LinearLayout caixaDetalhes) {
		if (conteudo != null) {
			LinearLayout caixa = new LinearLayout(getActivity());
			caixa.setOrientation(LinearLayout.HORIZONTAL);

			TextView tituloView = new TextView(getActivity());		
			tituloView.setText(titulo);
			tituloView.setTypeface(font);
			tituloView.setTextColor(Color.BLACK);
			caixa.addView(tituloView);

			TextView conteudoView = new TextView(getActivity());
			conteudoView.setText(conteudo);
			conteudoView.setTypeface(font);
			conteudoView.setTextColor(Color.BLACK);
			caixa.addView(conteudoView);

			caixaDetalhes.addView(caixa);
		}
	}

}
