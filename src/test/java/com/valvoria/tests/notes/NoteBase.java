/*
 * Sample abstract class: sync creates no use case for it, and addNote is recorded under the
 * subclass NoteFlow.
 */
package com.valvoria.tests.notes;

import com.valvoria.annotation.TestCase;
import com.valvoria.client.TestContext;

/**
 * Sample abstract base class: its test case, named through a constant, runs in NoteFlow.
 */
public abstract class NoteBase {
	static final String ADD_NOTE = "add note";

	/**
	 * A name given through a constant still syncs, but the case gets an empty description.
	 */
	@TestCase(ADD_NOTE)
	public void addNote() {
		TestContext.addLogMsg("note added");
	}
}
