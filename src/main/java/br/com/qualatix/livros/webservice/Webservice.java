/*
 * Fetches JSON pages from the livros API and turns them into the app's model objects. Each public
 * method builds a URL, passes it to conectarEPostarJSON, logs what was sent and received, and
 * parses the text with Gson. Every failure ends as a null return, whether there was no reply, a
 * non-200 status or JSON that does not fit the target class, so callers must check for null.
 */
package br.com.qualatix.livros.webservice;

import android.util.Log;

import br.com.qualatix.livros.objetos.Evento;
import br.com.qualatix.livros.objetos.ListaCatalogos;
import br.com.qualatix.livros.objetos.ListaColecoes;
import br.com.qualatix.livros.objetos.ListaEventos;
import br.com.qualatix.livros.objetos.ListaNoticias;
import br.com.qualatix.livros.objetos.Livro;
import br.com.qualatix.livros.objetos.Noticias;
import br.com.qualatix.livros.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Webservice {

	/**
	 * Used only as a factory: each request calls alocarRecurso on it and works on the returned
	 * connection, never on this instance.
	 */
	private Conexao controleConexao = new ConexaoSobDemanda();

	// Colecao JSON
	public ListaColecoes carregarColecoes(int idPagina) {
		
		// Only fields marked @Expose in the model classes are filled; any other field keeps its
		// default after parsing. The same setup is repeated in every method below.
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gsonBuilder.create();
		
		Logger.logI("Config Envio", "page="+ idPagina);
		
		// idPagina is appended as is, so 2 gives colecao.json?page=2.
		String URL ="http://www.livros.example/api/colecao.json?page="+idPagina;
		String transacaoJSON = conectarEPostarJSON(URL, null);
		
		Logger.logI("Config Retorno", transacaoJSON);
		
		if (transacaoJSON != null) {
			try {
				// A parse error is swallowed and the method falls through to return null.
				return gson.fromJson(transacaoJSON, ListaColecoes.class);
			} catch (Exception e) {
			}
		}

		return null;
	}
	
	// Destaques JSON
	public ListaCatalogos carregarDestaques(int idPagina) {
		
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gsonBuilder.create();
		
		Logger.logI("Config Envio", "page="+ idPagina);
		
		String URL ="http://www.livros.example/api/destaques.json?page="+idPagina;
		
		String transacaoJSON = conectarEPostarJSON(URL, null);
		
		Logger.logI("Config Retorno", transacaoJSON);
		
		if (transacaoJSON != null) {
			try {
				// Highlights share the catalogue list type with carregarCatalogo and buscarTermo.
				return gson.fromJson(transacaoJSON, ListaCatalogos.class);
			} catch (Exception e) {
			}
		}

		return null;
	}

	
	// Catalogos JSON
	public ListaCatalogos carregarCatalogo(int catalogoID, int idPagina) {
		
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gsonBuilder.create();
				
		// With catalogoID 3 and idPagina 2 this becomes catalogo.json?colecao_id=3&page=2.
		String URL = "http://www.livros.example/api/catalogo.json?colecao_id="+catalogoID+"&page="+idPagina;

		Logger.logI("Config Envio", "page="+ URL);
		
		String transacaoJSON = conectarEPostarJSON(URL, null);
		
		Logger.logI("Config Retorno", transacaoJSON);
		
		if (transacaoJSON != null) {
			try {
				return gson.fromJson(transacaoJSON, ListaCatalogos.class);
			} catch (Exception e) {
			}
		}

		return null;
	}
	
	// Catalogos JSON
	public ListaCatalogos buscarTermo(String search, int idPagina) {
		
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gsonBuilder.create();
		
		// the search term is encoded so it stays a single query parameter
		String termoCodificado = search;
		if (search != null) {
			try {
				// Spaces become + and reserved signs are escaped, so "a&b c" is sent as
				// busca=a%26b+c rather than starting a new parameter.
				termoCodificado = URLEncoder.encode(search, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		String URL = "http://www.livros.example/api/catalogo.json?busca="+termoCodificado+"&page="+idPagina;
		
		Logger.logI("Config Envio", "page="+ URL);
		
		String transacaoJSON = conectarEPostarJSON(URL, null);
		
		Logger.logI("Config Retorno", transacaoJSON);
		
		if (transacaoJSON != null) {
			try {
				return gson.fromJson(transacaoJSON, ListaCatalogos.class);
			} catch (Exception e) {
			}
		}

		return null;
	}
	
	// Detalhe Catalogo JSON
	public Livro carregarLivros(String livroURL) {
		
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gsonBuilder.create();
		
		Logger.logI("Config Envio", "page="+ livroURL);
		
		// The URL is used exactly as given, with no encoding or base prefix added, so the caller
		// supplies the full address.
		String transacaoJSON = conectarEPostarJSON(livroURL, null);
		
		Logger.logI("Config Retorno", transacaoJSON);
		
		if (transacaoJSON != null) {
			try {
				return gson.fromJson(transacaoJSON, Livro.class);
			} catch (Exception e) {
			}
		}

		return null;
	}
	
	// Detalhe Noticias
	public Noticias carregarDetalheNoticia(String noticiaURL) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gsonBuilder.create();
		Logger.logI("Config Envio", "page="+ noticiaURL);
		String transacaoJSON = conectarEPostarJSON(noticiaURL, null);
		Logger.logI("Config Retorno", transacaoJSON);
		if (transacaoJSON != null) {
			try {
				return gson.fromJson(transacaoJSON, Noticias.class);
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	// Noticias
	public ListaNoticias carregarNoticias(int idPagina) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gsonBuilder.create();
		Logger.logI("Config Envio", "page="+ idPagina);
		// Unlike the methods above, the URL is built inline and only the page number is logged.
		String transacaoJSON = conectarEPostarJSON("http://www.livros.example/api/noticias.json?page="+idPagina, null);
		Logger.logI("Config Retorno", transacaoJSON);
		if (transacaoJSON != null) {
			try {
				return gson.fromJson(transacaoJSON, ListaNoticias.class);
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	// Eventos
		public ListaEventos carregarEventos(int idPagina) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson gson = gsonBuilder.create();
			Logger.logI("Config Envio", "page="+ idPagina);
			String transacaoJSON = conectarEPostarJSON("http://www.livros.example/api/eventos.json?page="+idPagina, null);
			Logger.logI("Config Retorno", transacaoJSON);
			if (transacaoJSON != null) {
				try {
					return gson.fromJson(transacaoJSON, ListaEventos.class);
				} catch (Exception e) {
				}
			}
			return null;
		}
		
		// Detalhes Eventos
		public Evento carregarDetalheEvento(String eventoURL) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson gson = gsonBuilder.create();
			Logger.logI("Config Envio", "page="+ eventoURL);
			// Same flow as carregarDetalheNoticia, with the reply parsed into Evento.
			String transacaoJSON = conectarEPostarJSON(eventoURL, null);
			Logger.logI("Config Retorno", transacaoJSON);
			if (transacaoJSON != null) {
				try {
					return gson.fromJson(transacaoJSON, Evento.class);
				} catch (Exception e) {
				}
			}
			return null;
		}

	/**
	 * Runs one request on a freshly allocated connection and returns the reply body, or null when
	 * there is no successful reply.
	 */
	private String conectarEPostarJSON(String url, String transacaoJSON) {
		Conexao conexao = null;

		try {

			// A new connection per call keeps the stored response of one request from being read
			// by another.
			conexao = controleConexao.alocarRecurso();
			conexao.conectar(url);
			// receber must follow conectar on the same object, since it reads the response that
			// conectar stored.
			return conexao.receber();
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ControleWebService", "Erro ao enviar Json");
		} finally {
			// Runs after receber has produced the return value, on success and on error alike.
			conexao.liberarRecurso();
		}
		
		return null;
	}
	
}
