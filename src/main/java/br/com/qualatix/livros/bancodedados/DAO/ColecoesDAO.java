/*
 * Data-access class for Colecoes rows, reusing every operation inherited from GenericDAO.
 */
package br.com.qualatix.livros.bancodedados.DAO;

import android.content.Context;

import br.com.qualatix.livros.objetos.Colecoes;

public class ColecoesDAO extends GenericDAO<Colecoes> {

	public ColecoesDAO(Context context) {
		super(context, Colecoes.class);
	}

}
