/*
 * A book collection record that ORMLite maps to a table and Gson can turn to and from JSON, plus a
 * catalogue list the caller attaches. Only fields marked @DatabaseField become columns. When Gson
 * is built to require @Expose, the @Expose fields are the only ones it reads or writes.
 */
package br.com.qualatix.livros.objetos;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class Colecoes implements Serializable {
	
	private static final long serialVersionUID = 6628582087446593546L;
	/**
	 * ORMLite assigns the id on insert, and allowGeneratedIdInsert lets an insert keep an id that
	 * is already set instead.
	 */
	@Expose
	@DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
	private Integer id;
	@Expose
	@DatabaseField
	private Integer total_livros;
	@Expose
	@DatabaseField
	private String imagem;
	@Expose
	@DatabaseField
	private String titulo;
	@Expose
	@DatabaseField
	private String livros_url;
	
	/**
	 * Has neither annotation, so it is never stored as a column and Expose-only Gson skips it;
	 * only the setter fills it.
	 */
	private ListaCatalogos listCatalogos;

	public Colecoes(Integer id, Integer total_livros, String imagem,
			String titulo, String livros_url) {
		this.id = id;
		this.total_livros = total_livros;
		this.imagem = imagem;
		this.titulo = titulo;
		this.livros_url = livros_url;
	}

	/**
	 * ORMLite needs a no-argument constructor to build objects when it reads rows.
	 */
	public Colecoes() {
		super();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getTotal_livros() {
		return total_livros;
	}

	public void setTotal_livros(Integer total_livros) {
		this.total_livros = total_livros;
	}

	public String getImagem() {
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getLivros_url() {
		return livros_url;
	}

	public void setLivros_url(String livros_url) {
		this.livros_url = livros_url;
	}

	@Override
	public String toString() {
		return "Colecoes [id=" + id + ", total_livros=" + total_livros
				+ ", imagem=" + imagem + ", titulo=" + titulo + ", livros_url="
				+ livros_url + "]";
	}

	public ListaCatalogos getListCatalogos() {
		return listCatalogos;
	}

	public void setListCatalogos(ListaCatalogos listCatalogos) {
		this.listCatalogos = listCatalogos;
	}
	
	
}
