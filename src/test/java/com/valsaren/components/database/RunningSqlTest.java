package com.valsaren.components.database;

import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.valsaren.SampleDatabase;

import org.junit.jupiter.api.Test;

/** Running SQL on the sample MariaDB: Database > Reload cache. */
class RunningSqlTest {

	@Test
	void reloadCacheLoadsTheObjectCacheAgain() throws Exception {
		boolean dontCache = DatabaseVisualiser.dontCacheObjects;
		DatabaseVisualiser.dontCacheObjects = false; // another test may have turned it off for the JVM
		try {
			DatabaseVisualiser visualiser = SampleDatabase.connect().getVisualiser();
			CachedObjectHandler loaded = visualiser.cachedObjectHandler;
			visualiser.reloadCache();
			assertNotSame(loaded, visualiser.cachedObjectHandler);
		} finally {
			DatabaseVisualiser.dontCacheObjects = dontCache;
		}
	}
}
