/*
 * Generic wrapper around an ORMLite Dao with Integer ids, fetched once in the constructor from the
 * shared DatabaseHelperOrm cache. Each CRUD method forwards to that Dao and prints any
 * SQLException instead of throwing it.
 */
package com.drameria.an.xing.watch.sqlite;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class BaseDao<T>{
    public Dao<T, Integer> dao;
    public T t;

    @SuppressWarnings("unchecked")
    public BaseDao(Class clazz) {
        try {
            dao = DatabaseHelperOrm.getInstance().getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(T entity){
        try {
            dao.create(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(T entity){
        try {
            dao.delete(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(T entity){
        try {
            dao.update(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when the query throws, so callers have to check for null
     * before iterating.
     */
    public List<T> selectAll(){
        List<T> list = null;
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Gives null both when no row has this id and when the query fails.
     */
    public T queryById(int id){
        T result = null;
        try {
            result = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
