/*
 * Data-access class for Catalogo rows, reusing every operation inherited from GenericDAO.
 */
package br.com.qualatix.livros.bancodedados.DAO;

import android.content.Context;

import br.com.qualatix.livros.objetos.Catalogo;

public class CatalogosDAO extends GenericDAO<Catalogo> {

	public CatalogosDAO(Context context) {
		super(context, Catalogo.class);
	}

}
