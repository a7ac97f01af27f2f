/*
 * Opens one ORMLite-managed SQLite database and reads and writes rows of the entity class given at
 * construction. On first open, onCreate builds both the Colecoes and Catalogo tables, whatever T
 * is. insert and getAll then go through the ORMLite Dao for classe. Every SQLException is logged
 * here and never reaches the caller.
 */
package br.com.qualatix.livros.bancodedados.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.qualatix.livros.objetos.Catalogo;
import br.com.qualatix.livros.objetos.Colecoes;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * The app's SQLite database through ORMLite, with the rows of one class.
 */
public class GenericDAO<T> extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "livros.db";
	private static final int DATABASE_VERSION = 1;

	private Class<T> classe;

	public GenericDAO(Context context, Class<T> classe) {
		// The null argument takes SQLite's default cursor factory. Every instance names the same
		// file and version, so DAOs built for different classes share one database.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.classe = classe;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Both tables are made no matter which class this instance handles. The "if not
			// exists" form lets a later open pass without error.
			TableUtils.createTableIfNotExists(connectionSource, Colecoes.class);
			TableUtils.createTableIfNotExists(connectionSource, Catalogo.class);
		} catch (SQLException e) {
			Log.e("GenericDAO", "Erro ao criar as tabelas", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}

	/**
	 * Stores the row, or updates it when its id is already there.
	 */
	public void insert(T objeto) {
		try {
			getDao(classe).createOrUpdate(objeto);
		} catch (SQLException e) {
			Log.e("GenericDAO", "Erro ao salvar", e);
		}
	}

	public List<T> getAll() {
		try {
			return getDao(classe).queryForAll();
		} catch (SQLException e) {
			Log.e("GenericDAO", "Erro ao ler", e);
			// On failure the caller gets null rather than an empty list, so callers must check for
			// null before iterating.
			return null;
		}
	}
}
