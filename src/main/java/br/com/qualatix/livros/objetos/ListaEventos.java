/*
 * Pairs a list of events with its paging data; unlike the other list holders here, it has no
 * append method.
 */
package br.com.qualatix.livros.objetos;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ListaEventos implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Has no initial value, so it stays null unless a list is passed to the constructor or the
	 * setter.
	 */
	@Expose
	private List<Evento> eventos;
	@Expose
	private Paginas page;

	public ListaEventos(List<Evento> eventos, Paginas page) {
		this.eventos = eventos;
		this.page = page;
	}

	public List<Evento> getEventos() {
		return eventos;
	}

	public void setEventos(List<Evento> eventos) {
		this.eventos = eventos;
	}

	public Paginas getPage() {
		return page;
	}

	public void setPage(Paginas page) {
		this.page = page;
	}

	@Override
	public String toString() {
		return "EventosLista [eventos=" + eventos + ", page=" + page + "]";
	}
}
