/*
 * Five static integer lists, shared across the whole process, that any code can read or change;
 * nothing here ever clears them.
 */
package com.brarivia.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {
	public static List<Integer> listbuild=new ArrayList<Integer>();
	public static List<Integer> floorbuild=new ArrayList<Integer>();
	public static List<Integer> listdes=new ArrayList<Integer>();
	public static List<Integer> listtype=new ArrayList<Integer>();
	public static List<Integer> listtransport=new ArrayList<Integer>();
}
