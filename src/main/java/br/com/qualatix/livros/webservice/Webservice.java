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

	private Conexao controleConexao = new ConexaoSobDemanda();

	// Colecao JSON
	public ListaColecoes carregarColecoes(int idPagina) {
		
		Gson gson = null;
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		gson = gsonBuilder.create();
		
		Logger.logI("Config Envio", "page="+ idPagina);
		
		String URL ="http://www.livros.example/api/colecao.json?page="+idPagina;
		String transacaoJSON = conectarEPostarJSON(URL, null);
		
		Logger.logI("Config Retorno", transacaoJSON);
		
		if (transacaoJSON != null) {
			try {
				gsonBuilder = new GsonBuilder();
				gsonBuilder.excludeFieldsWithoutExposeAnnotation();
				gson = gsonBuilder.create();
				ListaColecoes comandoRetorno = gson.fromJson(transacaoJSON, ListaColecoes.class);
				
				return comandoRetorno;
			} catch (Exception e) {
			}
		}

		return null;
	}
	
	// Destaques JSON
	public ListaCatalogos carregarDestaques(int idPagina) {
		
		Gson gson = null;
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		gson = gsonBuilder.create();
		
		Logger.logI("Config Envio", "page="+ idPagina);
		
		String URL ="http://www.livros.example/api/destaques.json?page="+idPagina;
		
		String transacaoJSON = conectarEPostarJSON(URL, null);
		
		Logger.logI("Config Retorno", transacaoJSON);
		
		if (transacaoJSON != null) {
			try {
				gsonBuilder = new GsonBuilder();
				gsonBuilder.excludeFieldsWithoutExposeAnnotation();
				gson = gsonBuilder.create();
				ListaCatalogos comandoRetorno = gson.fromJson(transacaoJSON, ListaCatalogos.class);
				
				return comandoRetorno;
			} catch (Exception e) {
			}
		}

		return null;
	}

	
	// Catalogos JSON
	public ListaCatalogos carregarCatalogo(int catalogoID, int idPagina) {
		
		Gson gson = null;
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		gson = gsonBuilder.create();
				
		String URL = "http://www.livros.example/api/catalogo.json?colecao_id="+catalogoID+"&page="+idPagina;

		Logger.logI("Config Envio", "page="+ URL);
		
		String transacaoJSON = conectarEPostarJSON(URL, null);
		
		Logger.logI("Config Retorno", transacaoJSON);
		
		if (transacaoJSON != null) {
			try {
				gsonBuilder = new GsonBuilder();
				gsonBuilder.excludeFieldsWithoutExposeAnnotation();
				gson = gsonBuilder.create();
				ListaCatalogos comandoRetorno = gson.fromJson(transacaoJSON, ListaCatalogos.class);
				
				return comandoRetorno;
			} catch (Exception e) {
			}
		}

		return null;
	}
	
	// Catalogos JSON
	public ListaCatalogos buscarTermo(String search, int idPagina) {
		
		Gson gson = null;
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		gson = gsonBuilder.create();
		
		// the search term is encoded so it stays a single query parameter
		String termoCodificado = search;
		if (search != null) {
			try {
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
				gsonBuilder = new GsonBuilder();
				gsonBuilder.excludeFieldsWithoutExposeAnnotation();
				gson = gsonBuilder.create();
				ListaCatalogos comandoRetorno = gson.fromJson(transacaoJSON, ListaCatalogos.class);
				
				return comandoRetorno;
			} catch (Exception e) {
			}
		}

		return null;
	}
	
	// Detalhe Catalogo JSON
	public Livro carregarLivros(String livroURL) {
		
		Gson gson = null;
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		gson = gsonBuilder.create();
		
		Logger.logI("Config Envio", "page="+ livroURL);
		
		String transacaoJSON = conectarEPostarJSON(livroURL, null);
		
		Logger.logI("Config Retorno", transacaoJSON);
		
		if (transacaoJSON != null) {
			try {
				gsonBuilder = new GsonBuilder();
				gsonBuilder.excludeFieldsWithoutExposeAnnotation();
				gson = gsonBuilder.create();
				Livro comandoRetorno = gson.fromJson(transacaoJSON, Livro.class);
				
				return comandoRetorno;
			} catch (Exception e) {
			}
		}

		return null;
	}
	
	// Detalhe Noticias
	public Noticias carregarDetalheNoticia(String noticiaURL) {
		Gson gson = null;
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		gson = gsonBuilder.create();
		Logger.logI("Config Envio", "page="+ noticiaURL);
		String transacaoJSON = conectarEPostarJSON(noticiaURL, null);
		Logger.logI("Config Retorno", transacaoJSON);
		if (transacaoJSON != null) {
			try {
				gsonBuilder = new GsonBuilder();
				gsonBuilder.excludeFieldsWithoutExposeAnnotation();
				gson = gsonBuilder.create();
				Noticias comandoRetorno = gson.fromJson(transacaoJSON, Noticias.class);
				return comandoRetorno;
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	// Noticias
	public ListaNoticias carregarNoticias(int idPagina) {
		Gson gson = null;
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		gson = gsonBuilder.create();
		Logger.logI("Config Envio", "page="+ idPagina);
		String transacaoJSON = conectarEPostarJSON("http://www.livros.example/api/noticias.json?page="+idPagina, null);
		Logger.logI("Config Retorno", transacaoJSON);
		if (transacaoJSON != null) {
			try {
				gsonBuilder = new GsonBuilder();
				gsonBuilder.excludeFieldsWithoutExposeAnnotation();
				gson = gsonBuilder.create();
				ListaNoticias comandoRetorno = gson.fromJson(transacaoJSON, ListaNoticias.class);
				return comandoRetorno;
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	// Eventos
		public ListaEventos carregarEventos(int idPagina) {
			Gson gson = null;
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.excludeFieldsWithoutExposeAnnotation();
			gson = gsonBuilder.create();
			Logger.logI("Config Envio", "page="+ idPagina);
			String transacaoJSON = conectarEPostarJSON("http://www.livros.example/api/eventos.json?page="+idPagina, null);
			Logger.logI("Config Retorno", transacaoJSON);
			if (transacaoJSON != null) {
				try {
					gsonBuilder = new GsonBuilder();
					gsonBuilder.excludeFieldsWithoutExposeAnnotation();
					gson = gsonBuilder.create();
					ListaEventos comandoRetorno = gson.fromJson(transacaoJSON, ListaEventos.class);
					return comandoRetorno;
				} catch (Exception e) {
				}
			}
			return null;
		}
		
		// Detalhes Eventos
		public Evento carregarDetalheEvento(String eventoURL) {
			Gson gson = null;
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.excludeFieldsWithoutExposeAnnotation();
			gson = gsonBuilder.create();
			Logger.logI("Config Envio", "page="+ eventoURL);
			String transacaoJSON = conectarEPostarJSON(eventoURL, null);
			Logger.logI("Config Retorno", transacaoJSON);
			if (transacaoJSON != null) {
				try {
					gsonBuilder = new GsonBuilder();
					gsonBuilder.excludeFieldsWithoutExposeAnnotation();
					gson = gsonBuilder.create();
					Evento comandoRetorno = gson.fromJson(transacaoJSON, Evento.class);
					return comandoRetorno;
				} catch (Exception e) {
				}
			}
			return null;
		}

	private String conectarEPostarJSON(String url, String transacaoJSON) {
		Conexao conection = null;
		String result = null;

		try {

			conection = controleConexao.alocarRecurso();
			conection.conectar(url);
			result = conection.receber();
			
			return result;
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ControleWebService", "Erro ao enviar Json");
		} finally {
			conection.liberarRecurso();
		}
		
		return null;
	}
	
}
