/*
 * One page of catalogue entries with its paging data and a total, meant to grow as later pages
 * arrive through addCatalogo.
 */
package br.com.qualatix.livros.objetos;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListaCatalogos implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private List<Catalogo> livros = new ArrayList<Catalogo>();
	@Expose
	private Paginas page;
	@Expose
	private int total;

	/**
	 * Keeps the caller's list itself, not a copy, so addCatalogo later appends into that same
	 * list.
	 */
	public ListaCatalogos(List<Catalogo> catalogo, Paginas page,
			int total, int catalogoID) {
		this.livros = catalogo;
		this.page = page;
		this.total = total;
	}

	public List<Catalogo> getCatalogo() {
		return livros;
	}

	public void setCatalogo(List<Catalogo> catalogo) {
		this.livros = catalogo;
	}

	public Paginas getPage() {
		return page;
	}

	public void setPage(Paginas page) {
		this.page = page;
	}

	/**
	 * Reads the total field, which is the count given at construction or by the setter, not the
	 * list size.
	 */
	public int getTotal_catalogos() {
		return total;
	}

	public void setTotal_catalogos(int total_catalogos) {
		this.total = total_catalogos;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "ListaCatalogos [catalogo=" + livros + ", page="
				+ page + ", total_catalogos=" + total + "]";
	}

	/**
	 * A null list is ignored; otherwise entries are appended in order after the current ones,
	 * duplicates included.
	 */
	public void addCatalogo(List<Catalogo> catalogoList) {
		if(catalogoList != null) {
			for (Catalogo catalogo : catalogoList) {
				this.livros.add(catalogo);
			}
		}
	}

}
