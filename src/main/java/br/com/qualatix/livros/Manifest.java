/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package br.com.qualatix.livros;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "br.com.qualatix.livros.permission.C2D_MESSAGE";
	}
}
