/*
 * One page of collections with its paging data and the overall collection count; addColecao
 * appends further pages into the same list.
 */
package br.com.qualatix.livros.objetos;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class ListaColecoes implements Serializable {

	private static final long serialVersionUID = -8899500222977165046L;
	/**
	 * Starts as an empty list, but the constructor and the setter replace it with the caller's
	 * list.
	 */
	@Expose
	private List<Colecoes> colecao = new ArrayList<Colecoes>();
	@Expose
	private Paginas page;
	@Expose
	private int total_colecoes;
	
	/**
	 * Stores the given list reference, so later appends through addColecao change the caller's
	 * list too.
	 */
	public ListaColecoes(List<Colecoes> colecao, Paginas page, int total_colecoes) {
		this.colecao = colecao;
		this.page = page;
		this.total_colecoes = total_colecoes;
	}

	public List<Colecoes> getColecao() {
		return colecao;
	}

	public void setColecao(List<Colecoes> colecao) {
		this.colecao = colecao;
	}

	public Paginas getPage() {
		return page;
	}

	public void setPage(Paginas page) {
		this.page = page;
	}

	public int getTotal_colecoes() {
		return total_colecoes;
	}

	public void setTotal_colecoes(int total_colecoes) {
		this.total_colecoes = total_colecoes;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	@Override
	public String toString() {
		return "ListaColecoes [colecao=" + colecao 
				+ ", page=" + page + ", total_colecoes=" + total_colecoes
				+ "]";
	}

	/**
	 * Skips a null argument; otherwise appends each collection in order, keeping duplicates, and
	 * leaves total_colecoes unchanged.
	 */
	public void addColecao(List<Colecoes> colecaoList) {
		if(colecaoList != null) {
			for (Colecoes colecoes : colecaoList) {
				this.colecao.add(colecoes);
			}
		}
	}
	
}
