/*
 * Scans a fixed jar for classes under a fixed unit-test package and prints their use case and test
 * case structure, without touching any database. init walks the jar entries and takes each class's
 * module from the first package segment after the prefix. It loads and instantiates the class by
 * name and records its public @TestCase methods in a per-module ModuleDetailDTO and in
 * classMethodMap. After closing the jar, it prints each module's name and XML, then the whole
 * class-to-method map.
 */
package com.valvoria.client.tools;

import com.valvoria.annotation.TestCase;
import com.valvoria.annotation.UseCase;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A utility to find annotations at runtime
 */
public class SyncTcUsingAnnotation {

	private static final String UNITTEST_PACKAGE_PREFIX = "com.eldocomp.unittest";

	/**
	 * A public, changeable copy of the prefix; init reads the private constant, not this field.
	 */
	public static String CLASS_PREFIX = UNITTEST_PACKAGE_PREFIX;

	private Map<String, List<String>> classMethodMap = new HashMap<String, List<String>>();

	public static void main(String[] args) throws Exception {
		SyncTcUsingAnnotation t = new SyncTcUsingAnnotation();
		t.init();
	}

	public void init() throws IOException, ClassNotFoundException,
			InstantiationException, IllegalAccessException {
		// Local, so each init call starts with an empty module tree, while classMethodMap keeps
		// entries from earlier calls on the same instance.
		Map<String, ModuleDetailDTO> testCaseMap = new HashMap<String, ModuleDetailDTO>();
		String moduleName = null;
		String useCaseName = null;
		String className = null;
		List<String> classNames = new ArrayList<String>();
		List<String> methodNames = null;
		ZipInputStream zip = new ZipInputStream(new FileInputStream(
				"/home/jdoe/Desktop/unitt.jar"));
		for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip
				.getNextEntry()) {
			if (!entry.isDirectory() && entry.getName().endsWith(".class")) {
				className = entry.getName().replace('/', '.');
				if (className.contains("$")) {
					continue;
				}
				if (className.startsWith(UNITTEST_PACKAGE_PREFIX)) {
					int len = UNITTEST_PACKAGE_PREFIX.length();
					int index = className.indexOf(UNITTEST_PACKAGE_PREFIX);
					// The module is derived as in SyncTc: the dot search starts one character past
					// the dot that follows the prefix.
					int indexDot = className.indexOf(".", (index + 1) + len);
					moduleName = className.substring((index + len) + 1,
							indexDot);
					className = className.substring(0,
							className.length() - ".class".length());
					classNames.add(className);
					ModuleDetailDTO caseDetailDTO = null;
					Class clazz = Class.forName(className);
					// Runs each class's no-arg constructor. A failure aborts the scan. Abstract
					// classes and interfaces are skipped, as in SyncTc.
					if (Modifier.isAbstract(clazz.getModifiers())) {
						continue;
					}
					clazz.newInstance();

					Annotation[] annotations = clazz.getAnnotations();
					System.out.println(className + " correct");
					// Reset for each class so that a class without @UseCase does not inherit the
					// previous class's use case name.
					useCaseName = null;
					for (Annotation annotation : annotations) {
						if (annotation instanceof UseCase) {
							UseCase myAnnotation = (UseCase) annotation;
							useCaseName = myAnnotation.value();
						}
					}

					caseDetailDTO = testCaseMap.get(moduleName);
					if (caseDetailDTO == null) {
						caseDetailDTO = new ModuleDetailDTO(moduleName);
						testCaseMap.put(moduleName, caseDetailDTO);
					}
					Method[] methods = clazz.getMethods();
					for (Method m : methods) {
						Annotation[] methodAnns = m.getAnnotations();
						for (Annotation annotation : methodAnns) {
							if (annotation instanceof TestCase) {
								TestCase myAnnotation = (TestCase) annotation;
								caseDetailDTO.addTestCase(useCaseName,
										myAnnotation.value(), className,
										m.getName());
								methodNames = classMethodMap.get(className);
								if (methodNames == null) {
									methodNames = new ArrayList<String>();
									classMethodMap.put(className, methodNames);
								}
								methodNames.add(m.getName());
							}
						}
					}
				}

			}
		}
		zip.close();

		// HashMap iteration, so the order of modules in the printout is not fixed.
		Iterator<String> keys = testCaseMap.keySet().iterator();
		while (keys.hasNext()) {
			moduleName = keys.next();
			System.out.println(moduleName);
			System.out.println(testCaseMap.get(moduleName).getXML());
		}
		System.out.println(classMethodMap);
	}

}
