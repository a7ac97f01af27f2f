/*
 * Holds one news item as Gson fills it: the main image in imagem, extra image URLs in imagens, and
 * api_url pointing to its detail document.
 */
package br.com.qualatix.livros.objetos;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One news item, as listed and as read from its api_url. imagens holds the URLs of the extra
 * images.
 */
public class Noticias implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String titulo;
	@Expose
	private String imagem;
	@Expose
	private String body;
	@Expose
	private String api_url;
	/**
	 * With no such key in the JSON this stays null rather than an empty list.
	 */
	@Expose
	private List<String> imagens;

	public String getTitulo() {
		return titulo;
	}

	public String getImagem() {
		return imagem;
	}

	public String getBody() {
		return body;
	}

	public String getApi_url() {
		return api_url;
	}

	public List<String> getImagens() {
		return imagens;
	}
}
