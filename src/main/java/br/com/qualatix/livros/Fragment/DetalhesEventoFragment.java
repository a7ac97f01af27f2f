/*
 * Shows the details of one event. onCreateView inflates the shared details layout, loads the two
 * fonts and asks a Controller to fetch the event whose URL arrives in the arguments under "Evento
 * URL". The result comes back as a Message to the handler, which calls carregarDadosEvento to fill
 * the HTML body, the header title, the image and the date and location rows. recarregarDados
 * empties the header and detail boxes before asking again, so one fragment instance can switch to
 * another event without stacking old views. The fields set in onCreateView must exist before any
 * result or reload arrives.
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
import android.widget.Toast;

import br.com.qualatix.livros.R;
import br.com.qualatix.livros.controller.Controller;
import br.com.qualatix.livros.objetos.Evento;
import br.com.qualatix.livros.utils.Constantes;

import com.nostra13.universalimageloader.core.ImageLoader;

public class DetalhesEventoFragment extends Fragment {


	/**
	 * The Handler is created on the thread that builds the fragment, so handleMessage runs there
	 * and may touch views. The int under "Ação" in the message Bundle picks the case, and a value
	 * that matches neither case does nothing.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			Bundle params = msg.getData();
			int  acao = params.getInt("Ação");

			switch (acao) {
			// detalhes do evento carregados
			case Constantes.DETALHES_EVENTO_CARREGADO:
			{

				// The key "Detalhes Evento" must match the one the sender used, and the cast
				// expects an Evento.
				Evento evento = (Evento) params.getSerializable("Detalhes Evento");
				carregarDadosEvento(evento);

			}		

			break;

			// falha na busca
			case Constantes.DETALHES_NOTICIA_ERRO:

				Toast.makeText(getActivity(), "ERRO", Toast.LENGTH_SHORT).show();
				break;

			}
		}

	};
	Typeface font, fontBold;
	private View view;

	private LinearLayout caixaDetalhes,caixaHeader;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Passing false means the container only supplies layout params; the returned view is
		// attached by the fragment machinery.
		view = inflater.inflate(R.layout.activity_detalhes,container, false);


		caixaDetalhes = (LinearLayout) view.findViewById(R.id.caixa_detalhes_livro);
		caixaHeader = (LinearLayout) view.findViewById(R.id.caixa_detalhes_header);

		// Both fonts must be loaded here, before any result arrives, because addView and
		// carregarCabecalhoCatalogo read these fields.
		font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-Cn.otf");
		fontBold = Typeface.createFromAsset(getActivity().getAssets(),"fonts/UniversLTStd-BoldCn.otf");

		String eventoURL = getArguments().getString("Evento URL");

		// Each request gets a new Controller that is told to report back through this handler.
		Controller controller = new Controller(getActivity(), handler);
		controller.buscaDetalheEvento(eventoURL);

		return view;
	}



	public void recarregarDados(String eventoURL){

		// Both boxes are emptied so the next result's title and rows replace the old ones instead
		// of being appended below them.
		if (caixaHeader.getChildCount()>0) {
			caixaHeader.removeAllViewsInLayout();
		}

		if (caixaDetalhes.getChildCount() > 0) {
			caixaDetalhes.removeAllViews();

		}
		Controller controller = new Controller(getActivity(), handler);
		controller.buscaDetalheEvento(eventoURL);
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
		// Margins are in pixels: 12 above and 12 below the title, none at the sides.
		lp.setMargins(0, 12, 0, 12);

		/*
		 * Criando TextView - Titulo do Evento - e adicionando ao rodape do Header.
		 */
		TextView tituloEvento = new TextView(getActivity());
		tituloEvento.setLayoutParams(lp);
		tituloEvento.setTypeface(fontBold);
		tituloEvento.setTextSize(20);
		tituloEvento.setText(titulo);

		View linha = new View(getActivity());
		linha.setBackgroundColor(Color.GRAY);
		// A full-width view only 1 pixel high, drawn in gray, acts as the divider under the title.
		linha.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		caixaHeader.addView(tituloEvento);
		caixaHeader.addView(linha);
	}



	/*
	 * Carregando os dados do evento:
	 * Imagem
	 * Resumo do Evento
	 * Tabela de Detalhes do Evento
	 * 
	 */
	private void carregarDadosEvento(Evento evento) {


		ImageView imagem = (ImageView) view.findViewById(R.id.imagem_livro);

		WebView textoResumoEvento = (WebView) view.findViewById(R.id.texto_resumo_livro);
		TextView textoTituloResumoEvento = (TextView) view.findViewById(R.id.texto_titulo_resumo_livro);

		String head = "<head><style>@font-face {font-family: 'UniversLTStd';" +
				"src: url('file:///android_asset/fonts/UniversLTStd-Cn.otf');}" +
				"body {font-family: 'UniversLTStd';}</style></head>";

		// The event body is inserted as raw HTML inside a page whose head declares the condensed
		// font from the app assets and whose body text is justified.
		String htmlData =  "<html>" + head + "<body align=\"justify\">" + evento.getBody() + "</body></html>";
		textoResumoEvento.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", "about:blank");
		textoTituloResumoEvento.setTypeface(fontBold);
		// For events the summary heading is hidden, and the header title stands in for it.
		textoTituloResumoEvento.setVisibility(View.GONE);
		


		carregarCabecalhoCatalogo(evento.getTitulo());

	
		
		try {
			ImageLoader.getInstance().displayImage(evento.getImagem(), imagem);
		} catch (Exception e) {
			
		}

		
		// Events get only these two rows, and addView drops either one when its value is null.
		addView("Data:", evento.getData_evento(), caixaDetalhes);
		addView("Local:", evento.getLocal(), caixaDetalhes);


		// The slide animation is attached to the whole root view after its content is filled.
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
		view.setAnimation(animation);

	}


	/**
	 * Builds a horizontal row with the label first and the value second, both in the regular font
	 * and black, and appends it to the given box. A null value adds nothing, while an empty string
	 * still adds a row showing only the label.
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
