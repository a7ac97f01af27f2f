/*
 * Carries the full record of one book as Gson fills it from JSON. Unlike Catalogo it has no table
 * mapping and no setters, so it is only read after parsing. Every value, prices, year and page
 * count included, is a String, so no number parsing happens here. A key missing from the JSON
 * leaves its field null.
 */
package br.com.qualatix.livros.objetos;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The detail document of one book, read from its api_url.
 */
public class Livro implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String titulo;
	@Expose
	private String resumo;
	@Expose
	private String capa;
	@Expose
	private String acolecao;
	@Expose
	private String colecao;
	@Expose
	private String autor;
	@Expose
	private String isbn;
	@Expose
	private String ano;
	@Expose
	private String paginas;
	@Expose
	private String precosugerido;
	@Expose
	private String formato;
	@Expose
	private String codigo;
	/**
	 * Either price can be null. The phone tests expect the detail screen to drop the Valor Digital
	 * line when valordigital is null.
	 */
	@Expose
	private String valorimpresso;
	@Expose
	private String valordigital;

	public String getTitulo() {
		return titulo;
	}

	public String getResumo() {
		return resumo;
	}

	public String getCapa() {
		return capa;
	}

	public String getAcolecao() {
		return acolecao;
	}

	public String getColecao() {
		return colecao;
	}

	public String getAutor() {
		return autor;
	}

	public String getIsbn() {
		return isbn;
	}

	public String getAno() {
		return ano;
	}

	public String getPaginas() {
		return paginas;
	}

	public String getPrecosugerido() {
		return precosugerido;
	}

	public String getFormato() {
		return formato;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getValorimpresso() {
		return valorimpresso;
	}

	public String getValordigital() {
		return valordigital;
	}
}
