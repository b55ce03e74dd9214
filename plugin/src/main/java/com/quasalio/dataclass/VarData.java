package com.quasalio.dataclass;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Named objects, each holding integer, string, boolean and string list variables kept apart by
 * kind, so the same name may exist in each kind. Scripts change them from their own threads.
 */
public class VarData {
	/**
	 * Kind keys. They are also the names under which getAllData groups the variables.
	 */
	private static final String INT = "Int", STRING = "String", BOOLEAN = "Boolean", STRINGLIST = "StringList";

	//object name -> kind -> variable name -> value
	private final Map<String, Map<String, Map<String, Object>>> objects = new TreeMap<String, Map<String, Map<String, Object>>>();

	/**
	 * Creates the object and kind maps on first use. Returns the status text for the change.
	 */
	private String put(String obj, String kind, String var, Object value) {
		objects.computeIfAbsent(obj, k -> new TreeMap<String, Map<String, Object>>())
				.computeIfAbsent(kind, k -> new TreeMap<String, Object>()).put(var, value);
		return obj + "." + var + " set to " + value;
	}

	private Object get(String obj, String kind, String var) {
		Map<String, Map<String, Object>> kinds = objects.get(obj);
		Map<String, Object> vars = kinds == null ? null : kinds.get(kind);
		return vars == null ? null : vars.get(var);
	}

	public synchronized String setObjectIntData(String obj, String var, int value) {
		return put(obj, INT, var, value);
	}

	//a missing variable counts as 0
	public synchronized String addObjectIntData(String obj, String var, int value) {
		// Overflow wraps: adding 1 to 2147483647 gives -2147483648.
		return put(obj, INT, var, getObjectIntData(obj, var) + value);
	}

	public synchronized String subObjectIntData(String obj, String var, int value) {
		return put(obj, INT, var, getObjectIntData(obj, var) - value);
	}

	public synchronized int getObjectIntData(String obj, String var) {
		Object value = get(obj, INT, var);
		// A missing variable reads as 0, so a stored 0 and an absent variable look the same.
		return value == null ? 0 : (Integer) value;
	}

	public synchronized String setObjectStringData(String obj, String var, String value) {
		return put(obj, STRING, var, value);
	}

	public synchronized String getObjectStringData(String obj, String var) {
		// Null when missing. An Int or Boolean of the same name is never returned here.
		return (String) get(obj, STRING, var);
	}

	public synchronized String setObjectStringListData(String obj, String var, List<String> value) {
		// Stores a copy, so later changes to the caller's list do not reach the store.
		return put(obj, STRINGLIST, var, new ArrayList<String>(value));
	}

	public synchronized String addObjectStringListData(String obj, String var, String value) {
		// Works on a copy and stores that back, so lists handed out earlier keep their old
		// contents.
		List<String> list = getObjectStringListData(obj, var);
		list.add(value);
		return put(obj, STRINGLIST, var, list);
	}

	//a copy, empty when the list is missing
	@SuppressWarnings("unchecked")
	public synchronized List<String> getObjectStringListData(String obj, String var) {
		Object value = get(obj, STRINGLIST, var);
		return value == null ? new ArrayList<String>() : new ArrayList<String>((List<String>) value);
	}

	public synchronized String setObjectBooleanData(String obj, String var, boolean value) {
		return put(obj, BOOLEAN, var, value);
	}

	public synchronized boolean getObjectBooleanData(String obj, String var) {
		// A missing variable reads as false.
		return Boolean.TRUE.equals(get(obj, BOOLEAN, var));
	}

	public synchronized void removeObject(String obj) {
		// Drops every kind of variable of that object at once.
		objects.remove(obj);
	}

	/**
	 * With "" the names of all objects, otherwise the variables of that object with their kind and
	 * value.
	 */
	public synchronized String getVarList(String obj) {
		// obj must not be null.
		if (obj.isEmpty()) {
			return objects.isEmpty() ? "There are no objects." : "Objects: " + String.join(", ", objects.keySet());
		}
		Map<String, Map<String, Object>> kinds = objects.get(obj);
		if (kinds == null) {
			return "There are no variables in " + obj + ".";
		}
		List<String> vars = new ArrayList<String>();
		for (Map.Entry<String, Map<String, Object>> kind : kinds.entrySet()) {
			for (Map.Entry<String, Object> var : kind.getValue().entrySet()) {
				vars.add(var.getKey() + " (" + kind.getKey() + ") = " + var.getValue());
			}
		}
		return obj + ": " + String.join(", ", vars);
	}

	/**
	 * A copy of all objects as object -> kind (Int, String, Boolean, StringList) -> variable ->
	 * value, the way VariableDataConfig writes them.
	 */
	public synchronized Map<String, Object> getAllData() {
		// Object names come out sorted. The kinds keep the sorted order of the source map, because
		// LinkedHashMap preserves insertion order.
		Map<String, Object> all = new TreeMap<String, Object>();
		for (Map.Entry<String, Map<String, Map<String, Object>>> obj : objects.entrySet()) {
			Map<String, Object> kinds = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Map<String, Object>> kind : obj.getValue().entrySet()) {
				kinds.put(kind.getKey(), new TreeMap<String, Object>(kind.getValue()));
			}
			all.put(obj.getKey(), kinds);
		}
		return all;
	}
}
