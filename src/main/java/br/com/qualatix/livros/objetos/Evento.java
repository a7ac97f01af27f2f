/*
 * Holds one event as Gson fills it from JSON. Every value is a String, so data_evento is kept
 * exactly as sent, with no date parsing. Serializable lets it be passed as an Intent or Bundle
 * extra.
 */
package br.com.qualatix.livros.objetos;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One event, as listed and as read from its api_url.
 */
public class Evento implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String titulo;
	@Expose
	private String imagem;
	@Expose
	private String body;
	@Expose
	private String api_url;
	@Expose
	private String data_evento;
	@Expose
	private String local;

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

	public String getData_evento() {
		return data_evento;
	}

	public String getLocal() {
		return local;
	}
}
