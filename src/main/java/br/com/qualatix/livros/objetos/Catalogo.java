/*
 * Maps one book entry both ways. Gson fills the @Expose fields from the API's JSON, and ORMLite
 * keeps the same fields as table columns. Its only setter is colecao_id, which ties a book to the
 * collection it was read for.
 */
package br.com.qualatix.livros.objetos;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One book of a catalogue list. The API's id is kept as the row id, so saving it again updates the
 * row.
 */
@DatabaseTable
public class Catalogo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * allowGeneratedIdInsert lets an id already set from the JSON be written as is. ORMLite
	 * generates one only when id is null.
	 */
	@Expose
	@DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
	private Integer id;
	@Expose
	@DatabaseField
	private String titulo;
	@Expose
	@DatabaseField
	private String autor;
	@Expose
	@DatabaseField
	private String preco;
	@Expose
	@DatabaseField
	private String capa;
	@Expose
	@DatabaseField
	private String api_url;
	@Expose
	@DatabaseField
	private Integer colecao_id;

	/**
	 * ORMLite needs a no-argument constructor to build rows it reads.
	 */
	public Catalogo() {
		super();
	}

	public String getTitulo() {
		return titulo;
	}

	public String getAutor() {
		return autor;
	}

	public String getPreco() {
		return preco;
	}

	public String getCapa() {
		return capa;
	}

	public String getApi_url() {
		return api_url;
	}

	public void setColecao_id(Integer colecao_id) {
		this.colecao_id = colecao_id;
	}
}
