package com.qualatra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBManagerBase {
	private DBHelper helper;
	protected SQLiteDatabase db;
	/**
	 * Maps each primitive type to its wrapper class, because query builds field values through a
	 * String constructor and primitive classes have none.
	 */
	private static Map<Class, Class> map = new HashMap<Class, Class>();

	static {
		map.put(int.class, Integer.class);
		map.put(long.class, Long.class);
		map.put(float.class, Float.class);
		map.put(double.class, Double.class);
		map.put(boolean.class, Boolean.class);
		map.put(byte.class, Byte.class);
		map.put(short.class, Short.class);
	}

	public DBManagerBase(Context context) {
		DBContext dbContext = new DBContext(context);
		// The database is opened writable once here and held until closeDB.
		helper = new DBHelper(dbContext);
		db = helper.getWritableDatabase();
	}

	/**
	 * Builds one T per row using its no-arg constructor. Each column is matched to a field
	 * declared on cls by exact name, and columns with no such field are skipped. Every value is
	 * read as text and turned into the field's type through that type's String constructor.
	 */
	public <T> ArrayList<T> query(String sql, Class<T> cls,
			String querystr, String arg)
			throws IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		ArrayList<T> list = new ArrayList<T>();
		// A null arg means no selection arguments, so querystr must then contain no "?".
		String[] Args = null;
	    if(arg!=null)
	    {
	    	Args=new String[]{ arg};
	    }
		Cursor cursor = db.query(sql, null,querystr , Args, null, null,
				null, null);
		try {
		// 加载移动到首行
		cursor.moveToFirst();
		// 当位于游标的末尾则返回false
		while (!cursor.isAfterLast()) {
			try {
				T t = cls.newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					String content = cursor.getString(i);
					String fieldName = cursor.getColumnName(i);
					Field filed = null;
					try {
						// getDeclaredField sees only fields declared on cls itself, not inherited
						// ones.
						filed = cls.getDeclaredField(fieldName);
						if (filed == null) {
							continue;
						}
					} catch (NoSuchFieldException e) {
						continue;
					}
					// A NULL column leaves the field at its default.
					if (content == null) {
						continue;
					}
					// 获取成员变量的类型
					Class<? extends Object> fType = filed.getType();
					// For example, the text "5" for an int field becomes new Integer("5"), which
					// is then unboxed into the field.
					fType = getBasicClass(fType);
					// 获取构造函数
					Constructor<? extends Object> cons = fType
							.getConstructor(String.class);// 确定构造函数
					Object attribute = cons.newInstance(content);// 调用构造函数
					filed.setAccessible(true);
					filed.set(t, attribute);// 为成员变量赋值
					filed.setAccessible(false);

				}
				list.add(t);
				cursor.moveToNext();
			} catch (InstantiationException e) {
				cursor.moveToLast();
				cursor.moveToNext();
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				cursor.moveToLast();
				cursor.moveToNext();
				e.printStackTrace();
			}
		}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * INSERT INTO TABLE VALUES (content_value)
	 * @param sql          表名
	 * @param value        for insert
	 * @param exceptField  需要排除的字段
	 */
	public void insert(String sql, Object value,String[] exceptField) {
		// Every declared field not named in exceptField becomes a column of the same name holding
		// String.valueOf of its value, and a null field is stored as NULL.
		Class cls = value.getClass();
		Field[] fields = cls.getDeclaredFields();// 返回反射类表示的类或接口的所有字段
		ContentValues v = new ContentValues();
		// The label lets a match in exceptField skip the field itself, not just end the inner
		// loop.
		fieldLoop:
		for (Field field : fields) {

			try {
				if(exceptField!=null){
					for(String s : exceptField)
					{
						//需要排除的字段
						if(s.equals(field.getName()))
						{
							continue fieldLoop;
						}
					}
				}
				field.setAccessible(true);
				Object fieldValue = field.get(value);
				String content = fieldValue == null ? null : String.valueOf(fieldValue);//获取成员变量的值
				v.put(field.getName(), content);
				field.setAccessible(false);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		db.insert(sql, null, v);
	}

	/**
	 * delete OBJECTS FROM TABLE WHERE whereClause AND whereArgs
	 * @param sql 表名
	 * @param whereClause whereclause
	 * @param whereArgs returns col value from column
	 */
    public void delete(String sql, String whereClause, String whereArgs) {
          // whereArgs is wrapped as a one-element array, so whereClause must hold exactly one "?".
          db.delete(sql, whereClause, new String[] {whereArgs});
    }

    /**
     * UPDATE TABLE SET (content_value) WHERE whereClause AND whereArgs
     * @param sql 　表名
     * @param whereClause sql语句where从句
     * @param whereArgs   where从句的参数
     * @param value         需要更新的字段对象
     * @param exceptField    不想更新的字段名称数组
     */
	protected void uptate(String sql, String whereClause, String whereArgs,
			Object value, String[] exceptField) {
		try {
			// Builds the columns the same way as insert. Here, though, an IllegalAccessException
			// abandons the whole update, where insert skips only that field.
			Class cls = value.getClass();
			Field[] fields = cls.getDeclaredFields();// 返回反射类表示的类或接口的所有字段
			ContentValues v = new ContentValues();
			fieldLoop:
			for (Field field : fields) {
				if (exceptField != null) {
					// 检测此字段是否不需要更新, 在指定的数组中
					for (String s : exceptField) {
						if (s.equals(field.getName())) {
							continue fieldLoop;
						}
					}
				}
				field.setAccessible(true);
				Object fieldValue = field.get(value);
				String content = fieldValue == null ? null : String.valueOf(fieldValue);// 获取成员变量的值
				v.put(field.getName(), content);
				field.setAccessible(false);
			}
			db.update(sql, v , whereClause, new String[] {whereArgs});
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * UPDATE TABLE SET fieldName = value WHERE WHEREclause AND whereArgs
	 *
	 * @param sql 表名
	 * @param whereClause sql语句where从句
     * @param fieldName 需要更新的字段名称
     * @param value 需要更新的字段
	 */
	public void updateField(String sql, String whereClause,String whereArgs,
			                String fieldName,String value) {
		// endTransaction commits only if setTransactionSuccessful was reached; otherwise the
		// update is rolled back.
		db.beginTransaction();// 采用事务对数据进行更新
		try {
			ContentValues contentvalue = new ContentValues();
			contentvalue.put(fieldName, value);
			db.update(sql, contentvalue, whereClause,new String[] {whereArgs});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
     
	public void closeDB() {
		db.close();
	}

	/**
	 * Returns the wrapper for a primitive type, or the type itself for any other class.
	 */
	private static Class<? extends Object> getBasicClass(Class cls) {
		Class c = map.get(cls);
		if (c == null) {
			c = cls;
		}
		return c;
	}
}
