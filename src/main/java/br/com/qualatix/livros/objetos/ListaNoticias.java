/*
 * Holds one page of news items and its paging data, and can gather more pages into the same list.
 */
package br.com.qualatix.livros.objetos;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListaNoticias implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@Expose
	private List<Noticias> noticias = new ArrayList<Noticias>();
	@Expose
	private Paginas page;
	
	/**
	 * Keeps the passed list itself, so if null is passed here, a later addNoticias with entries
	 * throws.
	 */
	public ListaNoticias(List<Noticias> noticias, Paginas page) {
		this.noticias = noticias;
		this.page = page;
	}
	
	public List<Noticias> getNoticias() {
		return noticias;
	}
	public void setNoticias(List<Noticias> noticias) {
		this.noticias = noticias;
	}
	public Paginas getPage() {
		return page;
	}
	public void setPage(Paginas page) {
		this.page = page;
	}
	@Override
	public String toString() {
		return "ListaNoticias [noticias=" + noticias
				+ ", page=" + page + "]";
	}

	/**
	 * Appends each item in order; a null argument adds nothing.
	 */
	public void addNoticias(List<Noticias> noticiaList) {
		if(noticiaList != null) {
			for (Noticias noticia : noticiaList) {
				this.noticias.add(noticia);
			}
		}
	}
}
