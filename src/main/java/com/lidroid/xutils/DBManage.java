/*
 * Wraps create, read, update and delete access to the student table through the helper shared by
 * SQLLiteOpen.getSQL. Each method gets a database from that helper, runs one parameterised SQL
 * statement and closes the database before returning, so the methods can be called in any order.
 * Lookups and deletes match on _id, and both write methods fill the sex column from getPassno().
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBManage {
    Context context;
    /**
     * Comes from the static getSQL, so every DBManage instance uses the same helper object.
     */
    SQLLiteOpen sq;
    public DBManage(Context context) {
        this.context = context;
        sq = SQLLiteOpen.getSQL(context);
    }
    public boolean HaveUserInfo(String userid) {
        SQLiteDatabase db = sq.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from student where _id=?",
                new String[] { userid });
        // True when at least one row has the given id. The cursor is closed before the database.
        boolean sign = cursor.moveToNext();
        cursor.close();
        db.close();
        return sign;
    }
    public void addStudent(Student student){
        SQLiteDatabase db = sq.getWritableDatabase();
        if (db.isOpen()){
            // With insert or ignore, a row whose _id already exists is skipped with no error and
            // left unchanged; updateStudent is the way to change it.
            db.execSQL("insert or ignore into student(_id,name,sex) values(?,?,?)",new Object[]{student.get_id(), student.getName(), student.getPassno()});
            db.close();
        }
    }

    public List<Student> selectStudent(){
        SQLiteDatabase db = sq.getReadableDatabase();
        List<Student> list = new ArrayList<>();
        // If the database is not open, the list is returned empty.
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from student", null);
            /*循环遍历全部数据*/
            while (cursor.moveToNext()) {

                int id_index = cursor.getColumnIndex("_id");
                int name_index = cursor.getColumnIndex("name");
                int sex_index = cursor.getColumnIndex("sex");

                int id = cursor.getInt(id_index);
                String name = cursor.getString(name_index);
                String sex = cursor.getString(sex_index);

                Student student = new Student(id, name, sex);
                list.add(student);
            }
            cursor.close();
            db.close();
        }
        return  list;
    }

    public void updateStudent(Student student){
        SQLiteDatabase db = sq.getWritableDatabase();
        if(db.isOpen()) {
            db.execSQL("update student set name=?,sex=? where _id=?", new Object[]{student.getName(), student.getPassno(), student.get_id()});
            db.close();
        }
    }

    public void deleteStudent(String id){
        SQLiteDatabase db = sq.getWritableDatabase();
        if(db.isOpen()) {
            db.execSQL("delete from student where _id=?", new Object[]{id});
            db.close();
        }
    }
}
