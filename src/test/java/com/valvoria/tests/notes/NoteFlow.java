package com.valvoria.tests.notes;

/**
 * Sample test class with no use case; its only test case is inherited.
 */
public class NoteFlow extends NoteBase {
}
