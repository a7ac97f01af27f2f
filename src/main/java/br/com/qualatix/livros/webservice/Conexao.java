/*
 * Abstract connection contract: a caller allocates an instance, connects to a URL, then receives
 * the reply as text.
 */
package br.com.qualatix.livros.webservice;

public abstract class Conexao {
	protected abstract void conectar(String url);
	protected abstract String receber();
	protected abstract void enviar(String mensagemJSON);
	public abstract void desconectar();
	protected abstract void liberarRecurso();
	public abstract Conexao alocarRecurso(); 
}
