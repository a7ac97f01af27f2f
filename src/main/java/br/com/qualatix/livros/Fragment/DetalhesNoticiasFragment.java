/*
 * Shows the details of one news item while a progress dialog covers the wait. onCreateView opens
 * the dialog, then asks a Controller for the item under "Notícia URL". The handler renders the
 * result or shows an error toast, then dismisses the dialog in either case. A news item hides the
 * detail-row box and instead appends its extra images to the summary box after its first two
 * children. recarregarDados strips those images and the header, shows the dialog again and repeats
 * the request, so reloads depend on that child layout.
 */
package br.com.qualatix.livros.Fragment;

import android.app.ProgressDialog;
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
import android.widget.Toast;

import br.com.qualatix.livros.R;
import br.com.qualatix.livros.controller.Controller;
import br.com.qualatix.livros.objetos.Noticias;
import br.com.qualatix.livros.utils.Constantes;

import com.nostra13.universalimageloader.core.ImageLoader;

public class DetalhesNoticiasFragment extends Fragment {

	Typeface font,fontBold;
	private View view;
	/**
	 * Created in onCreateView, shown again on each reload and dismissed by the handler, so it must
	 * exist before the first message arrives.
	 */
	private ProgressDialog dialog;
	private LinearLayout caixaDetalhes,caixaHeader;

	/**
	 * Results come back as Messages whose Bundle carries the action code under "Ação".
	 */
	protected Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			Bundle params = msg.getData();

			int action = params.getInt("Ação");

			switch (action) {


			// detalhes da noticia carregados
			case Constantes.DETALHES_NOTICIA_CARREGADO:
			{

				// "Detalhes Noticia" must match the key the sender used for the serialized
				// Noticias.
				Noticias noticias = (Noticias) params.getSerializable("Detalhes Noticia");
				carregarDadosNoticia(noticias);



			}
			break;

			// falha na busca
			case Constantes.DETALHES_NOTICIA_ERRO:

				Toast.makeText(getActivity(), "ERRO", Toast.LENGTH_SHORT).show();

				break;


			}

			// This runs after the switch for any action value, so the dialog closes whether
			// loading succeeded or failed.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}
	};

	public void recarregarDados(String noticiaURL){

		if (caixaHeader.getChildCount()>0) {
			caixaHeader.removeAllViewsInLayout();
		}

		if (caixaDetalhes.getChildCount() > 0) {
			caixaDetalhes.removeAllViews();

		}

		// The previous item's extra images follow the summary's title and body.
		LinearLayout caixaResumo = (LinearLayout) view.findViewById(R.id.caixa_resumo);
		// For example, a box holding the title, the body and three images (five children) loses
		// three views starting at index 2, leaving the first two.
		caixaResumo.removeViews(2, caixaResumo.getChildCount() - 2);

		// The dialog is shown again before the request so the handler's dismiss has something to
		// close when the result arrives.
		dialog.show();

		Controller controller = new Controller(getActivity(), handler);
		controller.buscaDetalheNoticia(noticiaURL);
	}


	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_detalhes, container, false);

		font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-Cn.otf");
		fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-BoldCn.otf");

		// The last argument makes the dialog indeterminate, because no progress value is ever
		// reported.
		dialog = ProgressDialog.show(getActivity(), "", "Carregando.\n Por favor, aguarde...", true);

		caixaDetalhes = (LinearLayout) view.findViewById(R.id.caixa_detalhes_livro);
		caixaHeader = (LinearLayout) view.findViewById(R.id.caixa_detalhes_header);

		try {

		String noticiaURL = getArguments().getString("Notícia URL");

		Controller controller = new Controller(getActivity(), handler);
		controller.buscaDetalheNoticia(noticiaURL);

		} catch (Exception e) {
			
		}


		return view;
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
		// Margins are in pixels: 12 above and 12 below the title.
		lp.setMargins(0, 12, 0, 12);

		/*
		 * Criando TextView - Titulo - e adicionando ao rodape do Header.
		 */
		TextView tituloEvento = new TextView(getActivity());
		tituloEvento.setLayoutParams(lp);
		tituloEvento.setTypeface(fontBold);
		tituloEvento.setTextSize(20);
		tituloEvento.setText(titulo);

		View linha = new View(getActivity());
		linha.setBackgroundColor(Color.GRAY);
		// A 1-pixel gray line spanning the full width separates the title from the content below.
		linha.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		caixaHeader.addView(tituloEvento);
		caixaHeader.addView(linha);	
	}

	 /**
	  * Fills the screen from the loaded news item: HTML body, header title, main image, then one
	  * ImageView per extra image URL.
	  */
	 private void carregarDadosNoticia(Noticias noticias) {


	        ImageView imagem = (ImageView) view.findViewById(R.id.imagem_livro);

	        WebView textoResumoLivro = (WebView) view.findViewById(R.id.texto_resumo_livro);
	        TextView textoTituloResumoLivro = (TextView) view.findViewById(R.id.texto_titulo_resumo_livro);
	        
	        // This has the same id as the caixaDetalhes field, so it refers to the same box. News
	        // items show no label/value rows, so the box is hidden.
	        LinearLayout caixaDetalhes = (LinearLayout) view.findViewById(R.id.caixa_detalhes_livro);
	        LinearLayout caixaResumo = (LinearLayout) view.findViewById(R.id.caixa_resumo);
	        
	        caixaDetalhes.setVisibility(View.GONE);
	 
	        
	        String head = "<head><style>@font-face {font-family: 'UniversLTStd';" +
	                "src: url('file:///android_asset/fonts/UniversLTStd-Cn.otf');}" +
	                "body {font-family: 'UniversLTStd';}</style></head>";

	        textoTituloResumoLivro.setTypeface(fontBold);
	        // The summary heading is hidden, and the header title added below serves as the only
	        // title.
	        textoTituloResumoLivro.setVisibility(View.GONE);
	        // The news body is embedded as raw HTML in a page whose head declares the asset font
	        // and whose body text is justified.
	        String htmlData =  "<html>" + head + "<body align=\"justify\">" + noticias.getBody() + "</body></html>";
	        textoResumoLivro.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", "about:blank");
	        carregarCabecalhoCatalogo(noticias.getTitulo());

	        try {
	            ImageLoader.getInstance().displayImage(noticias.getImagem(), imagem);
	        } catch (Exception e) {

	        }

	        // A null list adds no images. Otherwise each URL becomes a new ImageView appended
	        // after the existing children, with 12 pixels of bottom padding separating one image
	        // from the next.
	        if (noticias.getImagens() != null) {
	            for (int i=0; i < noticias.getImagens().size(); i++){
	                ImageView img = new ImageView(getActivity());
	                img.setPadding(0, 0, 0, 12);
	                ImageLoader.getInstance().displayImage(noticias.getImagens().get(i), img);

	                caixaResumo.addView(img);
	            }
	        }


	        // The animation is attached last, once the body, header and images are all in place.
	        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
	        view.setAnimation(animation);

	    }

}
