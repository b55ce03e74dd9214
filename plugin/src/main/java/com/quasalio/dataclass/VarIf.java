package com.quasalio.dataclass;

import com.quasalio.VariableTriggers.VariableTriggers;

import java.util.Objects;

/**
 * Tests the condition of an @IF, @AND or @OR line: "@IF TYPE $Object.Variable OPERATOR VALUE".
 * TYPE is i (integer: = != < > <= >=), s (string: = !=, VALUE is the rest of the line) or
 * b (boolean: = != with true or false). VALUE is a literal or a $Object.Variable of the same kind.
 */
public class VarIf {
	private VariableTriggers plugin;

	public VarIf(VariableTriggers plugin) {
		this.plugin = plugin;
	}

	/**
	 * Any malformed line is logged and tests false, so a bad condition counts as not met.
	 */
	public boolean Test(String line) {
		String[] args = line.trim().split(" ");
		// With fewer than five words there is no variable, so the line is reported as malformed.
		String[] var = args.length < 5 ? null : variable(args[2]);
		if (var == null) {
			return error(args[0], "must be in the format " + args[0] + " TYPE $ObjectName.VariableName OPERATOR VALUE.");
		}
		// A $ VALUE is taken only when the line has exactly five words. "@IF s $A.b = $C.d x"
		// compares with the literal text "$C.d x".
		String[] valueVar = args.length == 5 ? variable(args[4]) : null;
		int compared;
		boolean ordered = false;
		if (args[1].equalsIgnoreCase("i") && args.length == 5) {
			int value;
			try {
				value = valueVar != null ? plugin.varData.getObjectIntData(valueVar[0], valueVar[1]) : Integer.parseInt(args[4]);
			} catch (NumberFormatException e) {
				return error(args[0], "[VALUE] must be a number or a $ObjectName.VariableName.");
			}
			compared = Integer.compare(plugin.varData.getObjectIntData(var[0], var[1]), value);
			ordered = true;
		} else if (args[1].equalsIgnoreCase("s")) {
			// The split limit of 5 keeps the spaces in the rest of the line. "@IF s $A.b = hello
			// world" compares with "hello world".
			String value = valueVar != null ? plugin.varData.getObjectStringData(valueVar[0], valueVar[1]) : line.trim().split(" ", 5)[4];
			// Two missing strings compare equal.
			compared = Objects.equals(plugin.varData.getObjectStringData(var[0], var[1]), value) ? 0 : 1;
		} else if (args[1].equalsIgnoreCase("b") && args.length == 5
				&& (valueVar != null || args[4].equalsIgnoreCase("true") || args[4].equalsIgnoreCase("false"))) {
			// A literal is only true or false, in any case, as checked above.
			boolean value = valueVar != null ? plugin.varData.getObjectBooleanData(valueVar[0], valueVar[1]) : Boolean.parseBoolean(args[4]);
			compared = plugin.varData.getObjectBooleanData(var[0], var[1]) == value ? 0 : 1;
		} else {
			return error(args[0], "[TYPE] must be i, s or b, and i or b take one [VALUE]: a number, true or false, or a $ObjectName.VariableName.");
		}
		switch (args[3]) {
		case "=":
			return compared == 0;
		case "!=":
			return compared != 0;
		}
		// s and b take only = and !=. Any other operator falls through to the error.
		if (ordered) {
			switch (args[3]) {
			case "<":
				return compared < 0;
			case ">":
				return compared > 0;
			case "<=":
				return compared <= 0;
			case ">=":
				return compared >= 0;
			}
		}
		return error(args[0], "unknown [OPERATOR] " + args[3] + ".");
	}

	//the object and variable names of a $Object.Variable, or null
	private String[] variable(String arg) {
		String[] sp = arg.startsWith("$") ? arg.substring(1).split("\\.") : null;
		return sp != null && sp.length == 2 ? sp : null;
	}

	private boolean error(String keyword, String why) {
		plugin.logger.warning("Script Error: " + keyword + " - " + why + " Testing false and continuing.");
		return false;
	}
}
