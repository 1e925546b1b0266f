/*
 * Keeps an in-memory cache of database object definitions, each indexed by bare name in allObjects
 * and by owner in ownersObjects, and tables, views and packages also by "OWNER.NAME". Column and
 * procedure lists are attached later to definitions that are already cached, so addObjectDetails
 * must run for an object before addTableOrViewColumns or addPackageProcs can fill its parts.
 * cacheLoadedFor records the names that callers mark as loaded. The constructor reads a user
 * property for the display case of names and derives conv from it.
 */
package com.valsaren.components.database;

import com.valsaren.logging.Logging;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CachedObjectHandler {

	private final Logging logger;

	/**
	 * A value here is a single CachedObjectDefinition while the name is unique, and becomes an
	 * Array of definitions once a second object with the same name is added.
	 */
	protected HashMap allObjects; // keyed by object name
	protected HashMap ownersObjects; // owner = Array of all objects
										// owned by user
	protected HashMap objectTypes; // not used
	protected HashMap tableAndViews; // keyed by "OWNER.NAME"
	protected HashMap packages; // keyed by "OWNER.NAME"
	/**
	 * Used as a set: each name is stored as both key and value.
	 */
	protected HashMap cacheLoadedFor;
	/**
	 * Always ends as LOWER, UPPER or INITCAP, matching whichever one of the three flags below the
	 * constructor sets to true.
	 */
	protected String conv;
	protected boolean convToLower;
	protected boolean convToUpper;
	protected boolean convToMixed;
	protected String defaultUser;

	static Class cachedLoggerClass;

	public CachedObjectHandler(String user) {
		// The logger class is looked up by name once and kept in the static field; if it is
		// missing, the ClassNotFoundException is rethrown as a NoClassDefFoundError.
		if (cachedLoggerClass==null)
        {
            Class loggerClass = null;
            try
            {
                loggerClass = Class.forName("com.valsaren.components.database.GenericDBVisualiser");
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedLoggerClass = loggerClass;
        }
		logger = Logging.getLogger(cachedLoggerClass);
		allObjects = new HashMap();
		ownersObjects = new HashMap();
		objectTypes = new HashMap();
		tableAndViews = new HashMap();
		packages = new HashMap();
		cacheLoadedFor = new HashMap();
		conv = "UPPER";
		convToLower = false;
		convToUpper = false;
		convToMixed = false;

		defaultUser = user;
		// Compared without regard to case: "lower" gives LOWER, "UPPER" gives UPPER, and any other
		// value, such as "Mixed", gives INITCAP.
		String nameCase = ApplicationProperties.getDefaultedUserProperty("auto_completion.display_case");
		if (nameCase.equalsIgnoreCase("Lower")) {
			convToLower = true;
		} else if (nameCase.equalsIgnoreCase("Upper")) {
			convToUpper = true;
		} else {
			convToMixed = true;
		}
		conv = (convToLower ? "LOWER" : (convToUpper ? "UPPER" : "INITCAP"));

	}

	class CachedObjectDefinition {
		public String type = null;
		public String owner = null;
		public String name = null;
		public String synonymRef = null;
		public Array parts = null;

		public CachedObjectDefinition(String type, String owner, String name,
				String synonymRef) {
			this.type = type;
			this.owner = owner;
			this.name = name;
			this.synonymRef = synonymRef;
		}
	}

	/**
	 * A USER entry only makes sure its owner has an Array, possibly empty, in ownersObjects; every
	 * other type is cached by name and added to its owner's list.
	 */
	public CachedObjectDefinition addObjectDetails(String type, String owner,
			String name, String synonymRef) {
		Object obj;
		CachedObjectDefinition cont = new CachedObjectDefinition(type, owner, name, synonymRef);

		if (!type.equalsIgnoreCase("USER")) {
			obj = allObjects.get(cont.name);
			if (obj == null) {
				allObjects.put(cont.name, cont);
				// Only the first definition under a name reaches tableAndViews or packages,
				// because later duplicates go through the else branch.
				if ("VIEW".equalsIgnoreCase(cont.type)
						|| "TABLE".equalsIgnoreCase(cont.type)) {
					tableAndViews.put(owner + "." + cont.name, cont);
				} else if ("PACKAGE".equalsIgnoreCase(cont.type)) {
					packages.put(cont.owner + "." + cont.name, cont);
				}
			} else {
				// For example, a second EMP from another owner replaces the single EMP value with
				// a two-element Array holding both definitions.
				if (obj instanceof Array) {
					((Array) obj).addElement(cont);
				} else {
					Array arr = new Array();
					arr.addElement(obj);
					arr.addElement(cont);
					allObjects.put(cont.name, arr);
				}
			}
			obj = ownersObjects.get(cont.owner);
			if (obj != null) {
				((Array) obj).addElement(cont);
			} else {
				Array arr = new Array();
				arr.addElement(cont);
				ownersObjects.put(cont.owner, arr);
			}

		} else {
			obj = ownersObjects.get(cont.owner);
			if (obj == null) {
				ownersObjects.put(cont.owner, new Array());
			}
		}

		return cont;
	}

	/**
	 * Appends every cached definition to its owner's Array, creating that Array when the owner has
	 * none; it does not check whether the definition is already listed.
	 */
	public void updateUserCacheDetails() {
		Iterator iter = allObjects.values().iterator();

		while (iter.hasNext()) {
			Object obj = iter.next();
			Array defs = obj instanceof Array ? (Array) obj : null;

			// When the value is a single definition, the loop runs once and uses that value itself
			// as the element.
			for (int i = 0; i < (defs == null ? 1 : defs.length()); i++) {
				CachedObjectDefinition cont = (CachedObjectDefinition) (defs == null ? obj : defs.getElement(i));
				Array userArray = (Array) ownersObjects.get(cont.owner);

				if (userArray == null) {
					userArray = new Array();
					ownersObjects.put(cont.owner, userArray);
				}
				userArray.addElement(cont);
			}
		}
	}

	public Array getOwnersObjects(String name) {
		return (Array) ownersObjects.get(name);
	}

	/**
	 * The owner check applies only to a single definition, and a null owner matches any owner; an
	 * Array value is returned whole, whatever the owner.
	 */
	public Array getObjectDefinition(String owner, String name) {
		Object def = allObjects.get(name);

		if (def == null)
			return null;

		if (def instanceof Array)
			return (Array) def;

		if (owner != null && !((CachedObjectDefinition) def).owner.equals(owner))
			return null;

		Array arr = new Array();
		arr.addElement(def);
		return arr;
	}

	/**
	 * Tries the "USER.TABLE" key first, using defaultUser when user is null, then falls back to
	 * the bare name, but only if exactly one definition has that name; otherwise the columns are
	 * dropped.
	 */
	public void addTableOrViewColumns(String user, String tablename, Array cols) {
		CachedObjectDefinition def = (CachedObjectDefinition) tableAndViews
				.get((user == null ? defaultUser : user) + "." + tablename);

		if (def != null) {
			def.parts = cols;
		} else {
			Object obj = allObjects.get(tablename);

			if (obj instanceof CachedObjectDefinition) {
				def = (CachedObjectDefinition) obj;
			} else {
				if (obj instanceof Array) {
					if (((Array) obj).length() == 1) {
						def = (CachedObjectDefinition) ((Array) obj).getElement(0);
					}
				}
			}

			if (def != null) {
				def.parts = cols;
			}
		}
	}

	public void addTableOrViewColumns(String tablename, Array cols) {
		addTableOrViewColumns(defaultUser, tablename, cols);
	}

	/**
	 * Unlike the table lookup, there is no fallback to defaultUser: a null user builds the key
	 * "null.NAME", and a package not found is ignored.
	 */
	public void addPackageProcs(String user, String packageName, Array procs) {
		CachedObjectDefinition def = (CachedObjectDefinition) packages.get(user	+ "." + packageName);
		if (def != null) {
			def.parts = procs;
		}
	}

	public void addCacheLoadedFor(String name) {
		cacheLoadedFor.put(name, name);
	}

	public boolean isCacheLoadedFor(String name) {
		return cacheLoadedFor.containsKey(name);
	}

	/**
	 * Counts are gathered only when debug logging is on, and they cover definitions stored both as
	 * single values and inside Arrays.
	 */
	public void printStats() {
		if (logger.isDebugEnabled()) {
			logger.debug("AllObjects=" + allObjects.size());
			logger.debug("TablesAndViews=" + tableAndViews.size());
			logger.debug("Packages=" + packages.size());
			logger.debug("Owners=" + ownersObjects.size());
			int partTotal = 0;
			int objectsWithParts = 0;
			int nullOwners = 0;

			for (String key : (Set<String>) allObjects.keySet()) {
				Object o = allObjects.get(key);
				if (o instanceof CachedObjectDefinition) {
					if (((CachedObjectDefinition) o).parts != null) {
						objectsWithParts++;
						partTotal += ((CachedObjectDefinition) o).parts.length();
					}
					if (((CachedObjectDefinition) o).owner == null) {
						nullOwners++;
					}
				} else if (o instanceof Array) {
					Array a = (Array) o;
					for (int i = 0; i < a.length(); i++) {
						CachedObjectDefinition cord = (CachedObjectDefinition) a.getElement(i);

						if (cord.parts != null) {
							objectsWithParts++;
							partTotal += cord.parts.length();
						}
						if (cord.owner == null) {
							nullOwners++;
						}
					}

				}
			}

			logger.debug("Parts for " + objectsWithParts + " objects totalling " + partTotal + " elements");
			logger.debug("Null Owners=" + nullOwners);

		}
	}
}
