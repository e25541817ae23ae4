/*
 * Adds nothing to BaseDao and works on the same shared connection.
 */
package com.ixtebex.voicecalculatorfree.storage;

public class TableDao extends BaseDao {

}
