/*
 * Fetches book catalog data from a web service on a background thread and reports each result to
 * the UI as a Bundle inside a Message sent to the supplied Handler. A public busca* method stores
 * the request kind in acao, plus any id or URL the request needs, then starts a new Thread on this
 * object. run() reads those fields and calls the matching private obter* method. List requests
 * follow the server's page links and merge the pages before sending, and the coverflow request
 * also stores collections and their catalogs through the DAOs. Every outcome, errors included,
 * carries its code under the "Ação" key.
 */
package br.com.qualatix.livros.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import br.com.qualatix.livros.bancodedados.DAO.CatalogosDAO;
import br.com.qualatix.livros.bancodedados.DAO.ColecoesDAO;
import br.com.qualatix.livros.objetos.Catalogo;
import br.com.qualatix.livros.objetos.Colecoes;
import br.com.qualatix.livros.objetos.Evento;
import br.com.qualatix.livros.objetos.ListaCatalogos;
import br.com.qualatix.livros.objetos.ListaColecoes;
import br.com.qualatix.livros.objetos.ListaEventos;
import br.com.qualatix.livros.objetos.ListaNoticias;
import br.com.qualatix.livros.objetos.Livro;
import br.com.qualatix.livros.objetos.Noticias;
import br.com.qualatix.livros.utils.ConfiguracoesSistema;
import br.com.qualatix.livros.utils.Constantes;
import br.com.qualatix.livros.webservice.Webservice;

public class Controller implements Runnable {

	/**
	 * acao selects the branch taken in run(); catalogoID is read only by the BUSCAR_CATALOGO
	 * request.
	 */
	private int acao, catalogoID;
	/**
	 * Holds the URL or term argument for the book, search, news-detail and event-detail requests.
	 */
	private String transacaoURL;
	private Webservice webservice;
	private Handler handler;
	private Context context;
	/**
	 * Used only in run(), to check connectivity before any request is made.
	 */
	private ConfiguracoesSistema configs;

	/**
	 * Results reach the receiver on the thread of this Handler's looper, not on the worker thread
	 * that runs the requests.
	 */
	public Controller(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.webservice = new Webservice();
		this.configs = new ConfiguracoesSistema(context);
	}

	@Override
	public void run() {
		// With no connection, no request is made and only ERRO_CONEXAO is sent.
		if (this.configs.isConnected()) {
			// An acao value with no case here ends the thread without sending any message.
			switch (acao) {
			case Constantes.BUSCAR_COLECOES:
				this.obterColecao();
				break;
			case Constantes.BUSCAR_CATALOGO:
				this.obterCatalogo();
				break;
			case Constantes.BUSCAR_LIVRO:
				this.obterLivro();
				break;
			case Constantes.BUSCAR_NOTICIAS:
				this.obterNoticias();
				break;
			case Constantes.BUSCAR_DETALHES_NOTICIA:
				this.obterDetalheNoticia();
				break;
			case Constantes.BUSCAR_EVENTOS:
				this.obterEventos();
				break;
			case Constantes.BUSCAR_DETALHES_EVENTO:
				this.obterDetalheEvento();
				break;
			case Constantes.BUSCAR_COLECOES_COVERFLOW:
				this.obterColecaoCoverflow();
				break;
			case Constantes.BUSCAR_TERMO:
				this.obterTermo();
				break;
			case Constantes.BUSCAR_DESTAQUES:
				this.obterDestaques();
				break;
			}
		} else {
			this.enviarDadosLeituraParaInterfaceGrafica(this.enviarAcao(Constantes.ERRO_CONEXAO));
		}
		System.gc();
	}

	/**
	 * Returns at once; the result arrives later as a message with COLECOES_CARREGADO or
	 * ERRO_COMUNICACAO_SERVIDOR.
	 */
	public void buscaColecao() {
		this.acao = Constantes.BUSCAR_COLECOES;
		Thread t = new Thread(this);
		t.start();
	}

	private void obterColecao() {

		ListaColecoes colecoesTMP = this.webservice.carregarColecoes(1);
		// The first page object collects the items of the later pages, up to one that fails to
		// load, so it is the object that gets sent.
		ListaColecoes colecoesCompleta = colecoesTMP;

		// Only a failure of page 1 reports ERRO_COMUNICACAO_SERVIDOR; a later failure just stops
		// the paging.
		if (colecoesTMP != null) {

			// For example, with pages 1 to 3 where page 3 returns null, the loop stops there and
			// the items of pages 1 and 2 are sent.
			while (colecoesTMP != null && colecoesTMP.getPage().getNext() != null) {
				colecoesTMP = this.webservice.carregarColecoes(colecoesTMP
						.getPage().getNext());

				if (colecoesTMP != null) {
					colecoesCompleta.addColecao(colecoesTMP.getColecao());
				}
			}
			Bundle b = new Bundle();
			// The receiver must read the list under this exact key and the result code under
			// "Ação".
			b.putSerializable("COLEÇÕES", colecoesCompleta);
			b.putInt("Ação", Constantes.COLECOES_CARREGADO);
			this.enviarDadosLeituraParaInterfaceGrafica(b);
		} else {
			this.enviarDadosLeituraParaInterfaceGrafica(this.enviarAcao(Constantes.ERRO_COMUNICACAO_SERVIDOR));
		}
	}

	public void buscaColecaoCoverflow() {
		this.acao = Constantes.BUSCAR_COLECOES_COVERFLOW;
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * Pages through the collections as obterColecao does, then loads every catalog page of each
	 * collection and attaches it before saving and sending.
	 */
	private void obterColecaoCoverflow() {

		ListaColecoes colecoesTMP = this.webservice.carregarColecoes(1);
		ListaColecoes colecoesCompleta = colecoesTMP;
		if (colecoesTMP != null) {

			while (colecoesTMP != null && colecoesTMP.getPage().getNext() != null) {
				colecoesTMP = this.webservice.carregarColecoes(colecoesTMP
						.getPage().getNext());

				if (colecoesTMP != null) {
					colecoesCompleta.addColecao(colecoesTMP.getColecao());
				}
			}

			// Runs one catalog paging pass per collection, in list order, passing each
			// collection's id as the first argument to carregarCatalogo.
			for (int c = 0; c < colecoesCompleta.getColecao().size(); c++) {
				int idColecao = colecoesCompleta.getColecao().get(c).getId();
				ListaCatalogos catalogosTMP = this.webservice.carregarCatalogo(
						idColecao, 1);
				ListaCatalogos catalogosCompleta = catalogosTMP;
				// If page 1 of a collection's catalogs fails, catalogosCompleta stays null and
				// that collection is given a null catalog list but is still kept.
				if (catalogosTMP != null) {

					while (catalogosTMP != null && catalogosTMP.getPage().getNext() != null) {
						catalogosTMP = this.webservice.carregarCatalogo(
								idColecao, catalogosTMP.getPage().getNext());

						if (catalogosTMP != null) {
							catalogosCompleta.addCatalogo(catalogosTMP
									.getCatalogo());
						}
					}

				}
				colecoesCompleta.getColecao().get(c)
						.setListCatalogos(catalogosCompleta);
			}

			// Saving happens before the message is posted, on this worker thread rather than on
			// the handler's thread.
			this.salvarColecoesCompletas(colecoesCompleta);

			Bundle b = new Bundle();
			// Uses the same key and code as obterColecao, so the receiver cannot tell the two
			// apart by the message; here each collection also carries its catalogs.
			b.putSerializable("COLEÇÕES", colecoesCompleta);
			b.putInt("Ação", Constantes.COLECOES_CARREGADO);
			this.enviarDadosLeituraParaInterfaceGrafica(b);
		} else {
			this.enviarDadosLeituraParaInterfaceGrafica(this.enviarAcao(Constantes.ERRO_COMUNICACAO_SERVIDOR));
		}
	}

	/**
	 * Inserts each collection, followed right away by each of its catalogs.
	 */
	private void salvarColecoesCompletas(ListaColecoes colecoesCompleta) {

		ColecoesDAO daocol = new ColecoesDAO(this.context);
		CatalogosDAO daocat = new CatalogosDAO(this.context);

		// An empty collection list inserts nothing.
		if (colecoesCompleta.getColecao().size() > 0) {
			for (Colecoes colecao : colecoesCompleta.getColecao()) {

				daocol.insert(colecao);

				// A collection whose first catalog page failed has no catalogs to store.
				if (colecao.getListCatalogos() != null
						&& colecao.getListCatalogos().getCatalogo().size() > 0) {
					for (Catalogo catalogo : colecao.getListCatalogos()
							.getCatalogo()) {

						// Links each catalog row to its collection by copying the collection id
						// into it before the insert.
						catalogo.setColecao_id(colecao.getId());
						daocat.insert(catalogo);
					}
				}
			}
		}

		daocat.getAll();

	}

	public void buscaDestaques() {
		this.acao = Constantes.BUSCAR_DESTAQUES;
		Thread t = new Thread(this);
		t.start();
	}

	private void obterDestaques() {

		// Follows the same paging pattern as obterCatalogo, through carregarDestaques and without
		// an id.
		ListaCatalogos catalogoTMP = this.webservice.carregarDestaques(1);
		ListaCatalogos catalogoCompleta = catalogoTMP;

		if (catalogoTMP != null) {

			while (catalogoTMP != null && catalogoTMP.getPage().getNext() != null) {
				catalogoTMP = this.webservice.carregarDestaques(catalogoTMP
						.getPage().getNext());
				if (catalogoTMP != null) {
					catalogoCompleta.addCatalogo(catalogoTMP.getCatalogo());
				}
			}

			Bundle b = new Bundle();
			// Uses the same key and CATALOGO_CARREGADO code as obterCatalogo, so the receiver
			// handles both results the same way.
			b.putSerializable("Catálogo", catalogoCompleta);
			b.putInt("Ação", Constantes.CATALOGO_CARREGADO);
			this.enviarDadosLeituraParaInterfaceGrafica(b);
		} else {
			this.enviarDadosLeituraParaInterfaceGrafica(this.enviarAcao(Constantes.ERRO_COMUNICACAO_SERVIDOR));
		}
	}

	public void buscaCatalogo(int catalogoID) {
		// Stored so that run() can read it on the new thread.
		this.catalogoID = catalogoID;
		this.acao = Constantes.BUSCAR_CATALOGO;
		Thread t = new Thread(this);
		t.start();
	}

	private void obterCatalogo() {

		// The stored id fills the same argument slot that obterColecaoCoverflow fills with a
		// collection id.
		ListaCatalogos catalogosTMP = this.webservice.carregarCatalogo(
				catalogoID, 1);
		ListaCatalogos catalogosCompleta = catalogosTMP;
		if (catalogosTMP != null) {

			while (catalogosTMP != null && catalogosTMP.getPage().getNext() != null) {
				catalogosTMP = this.webservice.carregarCatalogo(catalogoID,
						catalogosTMP.getPage().getNext());
				if (catalogosTMP != null) {
					catalogosCompleta.addCatalogo(catalogosTMP.getCatalogo());
				}
			}

			Bundle b = new Bundle();
			b.putSerializable("Catálogo", catalogosCompleta);
			b.putInt("Ação", Constantes.CATALOGO_CARREGADO);
			this.enviarDadosLeituraParaInterfaceGrafica(b);
		} else {
			this.enviarDadosLeituraParaInterfaceGrafica(this.enviarAcao(Constantes.ERRO_COMUNICACAO_SERVIDOR));
		}
	}

	public void buscaLivro(String livroURL) {
		this.transacaoURL = livroURL;
		this.acao = Constantes.BUSCAR_LIVRO;
		Thread t = new Thread(this);
		t.start();
	}

	private void obterLivro() {

		// A single fetch with no paging; a null result becomes ERRO_COMUNICACAO_SERVIDOR.
		Livro livro = this.webservice.carregarLivros(this.transacaoURL);

		if (livro != null) {
			Bundle b = new Bundle();
			b.putSerializable("Livro", livro);
			b.putInt("Ação", Constantes.LIVRO_CARREGADO);
			this.enviarDadosLeituraParaInterfaceGrafica(b);
		} else {
			this.enviarDadosLeituraParaInterfaceGrafica(this.enviarAcao(Constantes.ERRO_COMUNICACAO_SERVIDOR));
		}
	}

	public void buscaTermo(String termoURL) {
		this.transacaoURL = termoURL;
		this.acao = Constantes.BUSCAR_TERMO;
		Thread t = new Thread(this);
		t.start();
	}

	private void obterTermo() {
		ListaCatalogos catalogosTMP = this.webservice.buscarTermo(
				this.transacaoURL, 1);
		ListaCatalogos catalogosCompleta = catalogosTMP;
		if (catalogosTMP != null) {
			// An empty first page reports SEM_RESULTADOS instead of sending an empty list;
			// total_catalogos is read only from page 1.
			if (catalogosTMP.getTotal_catalogos() != 0) {
				while (catalogosTMP != null && catalogosTMP.getPage().getNext() != null) {
					catalogosTMP = this.webservice.buscarTermo(
							this.transacaoURL, catalogosTMP.getPage().getNext());
					if (catalogosTMP != null) {
						catalogosCompleta.addCatalogo(catalogosTMP
								.getCatalogo());
					}
				}

				Bundle b = new Bundle();
				// Search results travel under their own key with BUSCA_TERMO_CARREGADO, separate
				// from the catalog key.
				b.putSerializable("Termo de Busca", catalogosCompleta);
				b.putInt("Ação", Constantes.BUSCA_TERMO_CARREGADO);
				this.enviarDadosLeituraParaInterfaceGrafica(b);
			} else {
				this.enviarDadosLeituraParaInterfaceGrafica(this
						.enviarAcao(Constantes.SEM_RESULTADOS));
			}
		} else {
			this.enviarDadosLeituraParaInterfaceGrafica(this.enviarAcao(Constantes.ERRO_COMUNICACAO_SERVIDOR));
		}
	}

	public void buscaNoticia() {
		this.acao = Constantes.BUSCAR_NOTICIAS;
		Thread t = new Thread(this);
		t.start();
	}

	private void obterNoticias() {
		// Follows the same paging pattern as obterColecao, merging each page's news into the first
		// page's object.
		ListaNoticias noticiasTMP = this.webservice.carregarNoticias(1);
		ListaNoticias noticiasCompleta = noticiasTMP;
		if (noticiasTMP != null) {

			while (noticiasTMP != null && noticiasTMP.getPage().getNext() != null) {
				noticiasTMP = this.webservice.carregarNoticias(noticiasTMP
						.getPage().getNext());
				if (noticiasTMP != null) {
					noticiasCompleta.addNoticias(noticiasTMP.getNoticias());
				}
			}

			Bundle b = new Bundle();
			b.putSerializable("NOTÍCIAS", noticiasCompleta);
			b.putInt("Ação", Constantes.NOTICIAS_CARREGADO);
			this.enviarDadosLeituraParaInterfaceGrafica(b);
		} else {
			this.enviarDadosLeituraParaInterfaceGrafica(this.enviarAcao(Constantes.ERRO_COMUNICACAO_SERVIDOR));
		}
	}

	public void buscaDetalheNoticia(String noticiaURL) {
		this.transacaoURL = noticiaURL;
		this.acao = Constantes.BUSCAR_DETALHES_NOTICIA;
		Thread t = new Thread(this);
		t.start();
	}

	private void obterDetalheNoticia() {
		// A single fetch with no paging; a null result becomes ERRO_COMUNICACAO_SERVIDOR.
		Noticias noticias = this.webservice
				.carregarDetalheNoticia(this.transacaoURL);
		if (noticias != null) {
			Bundle b = new Bundle();
			b.putSerializable("Detalhes Noticia", noticias);
			b.putInt("Ação", Constantes.DETALHES_NOTICIA_CARREGADO);
			this.enviarDadosLeituraParaInterfaceGrafica(b);
		} else {
			this.enviarDadosLeituraParaInterfaceGrafica(this.enviarAcao(Constantes.ERRO_COMUNICACAO_SERVIDOR));
		}
	}

	public void buscaEvento() {
		this.acao = Constantes.BUSCAR_EVENTOS;
		Thread t = new Thread(this);
		t.start();
	}

	private void obterEventos() {
		ListaEventos eventos = this.webservice.carregarEventos(1);
		if (eventos != null) {

			// Unlike the other lists, events are posted as they arrive. Each page sends its own
			// 305 message with only that page's items, so the receiver gets several messages and
			// has to merge them. A page that fails to load ends them.
			Bundle b = new Bundle();
			b.putSerializable("EVENTOS", eventos);
			b.putInt("Ação", Constantes.EVENTOS_CARREGADO);
			this.enviarDadosLeituraParaInterfaceGrafica(b);

			// eventos always refers to the page just sent, so its next link drives the following
			// fetch; it is never null when the loop condition runs, because a null page breaks out
			// first.
			while (eventos.getPage().getNext() != null) {
				eventos = this.webservice.carregarEventos(eventos.getPage()
						.getNext());
				if (eventos == null) {
					break;
				}

				Bundle b1 = new Bundle();
				b1.putSerializable("EVENTOS", eventos);
				b1.putInt("Ação", Constantes.EVENTOS_CARREGADO);
				this.enviarDadosLeituraParaInterfaceGrafica(b1);
			}
		} else {
			this.enviarDadosLeituraParaInterfaceGrafica(this.enviarAcao(Constantes.ERRO_COMUNICACAO_SERVIDOR));
		}
	}

	public void buscaDetalheEvento(String eventoURL) {
		this.transacaoURL = eventoURL;
		this.acao = Constantes.BUSCAR_DETALHES_EVENTO;
		Thread t = new Thread(this);
		t.start();
	}

	private void obterDetalheEvento() {
		// A single fetch with no paging; a null result becomes ERRO_COMUNICACAO_SERVIDOR.
		Evento evento = this.webservice.carregarDetalheEvento(this.transacaoURL);
		if (evento != null) {
			Bundle b = new Bundle();
			b.putSerializable("Detalhes Evento", evento);
			b.putInt("Ação", Constantes.DETALHES_EVENTO_CARREGADO);
			this.enviarDadosLeituraParaInterfaceGrafica(b);
		} else {
			this.enviarDadosLeituraParaInterfaceGrafica(this.enviarAcao(Constantes.ERRO_COMUNICACAO_SERVIDOR));
		}
	}

	/**
	 * Builds a Bundle holding only a result code, for the connection, server and no-results
	 * outcomes that carry no data.
	 */
	private Bundle enviarAcao(Integer acao) {
		Bundle b = new Bundle();
		b.putInt("Ação", acao);
		return b;
	}

	/**
	 * Each call posts a new Message with the bundle as its data; the receiver reads the outcome
	 * from the "Ação" key.
	 */
	private void enviarDadosLeituraParaInterfaceGrafica(Bundle b) {
		Message data = new Message();
		data.setData(b);
		this.handler.sendMessage(data);
	}

}
