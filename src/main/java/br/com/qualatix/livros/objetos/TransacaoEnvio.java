/*
 * Declares an empty public class with no fields or behaviour.
 */
package br.com.qualatix.livros.objetos;

public class TransacaoEnvio {
	
}
