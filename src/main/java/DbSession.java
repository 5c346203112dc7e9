/*
 * The operations a project database session offers, with no implementation here; the tests load
 * one through PluginLoader. A connection is set before use, and createStatement comes before query
 * or execute, whose rows are read with next and getLong. In the tests, findById gives null for an
 * unknown id. findValues with true gives a record's children and with false its parents, and
 * openCursor gives the records that have no parent.
 */
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * A session on the project database: its connection and transaction,
 * plain statements, and the queries on records, payloads and links.
 */
public interface DbSession {
  void close();

  void setConnection(Connection conn) throws SQLException, DataAccessException, InterruptedException;

  void beginTransaction() throws SQLException;

  void commit() throws SQLException;

  void rollback() throws SQLException;

  void createStatement() throws SQLException;

  long getLong(int param) throws SQLException;

  boolean next() throws SQLException;

  void query(String sql) throws SQLException;

  void execute(String sql) throws SQLException;

  ArrayList<Item> findByCode(int code) throws SQLException, IOException, ParserConfigurationException, SAXException;

  Cursor findValues(long key, boolean children) throws IOException, SQLException;

  ArrayList<Item> findByIds(long[] ids) throws SQLException, IOException, ParserConfigurationException, SAXException;

  Item findById(long id) throws SQLException, IOException, ParserConfigurationException, SAXException;

  void update(long id, long version, int flags) throws SQLException;

  void updateState(long id, int state) throws SQLException;

  Cursor openCursor() throws SQLException;

  void writeBlob(long id, byte[] bytes) throws SQLException, IOException;

  byte[] readBlob(long id) throws SQLException, IOException;

  void writeRecord(Item item) throws SQLException;
}
