/*
 * Gson fills next from the answer's page object.
 */
package br.com.qualatix.livros.objetos;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The page block of every list answer: next holds the following page number, and is null on the
 * last page.
 */
public class Paginas implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private Integer next;

	public Integer getNext() {
		return next;
	}
}
