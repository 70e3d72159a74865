/*
 * Syncs annotated test methods from a compiled jar into the test-case database, then writes an XML
 * summary of them. process checks its inputs and then walks the jar entries under the package
 * prefix. It loads each top-level class by name and hands it to processAJavaClass. That method
 * reads @UseCase, @TestCase and @Author, inserts missing module, use case and test case rows
 * through the three DAOs, and updates renamed or re-described ones. Test case descriptions come
 * from the Javadoc near each @TestCase in the matching source file, which fillSrc loads into
 * srcList before findComment reads it. After the jar is closed, testCaseMap is written out as one
 * modules element, followed by counts of what changed.
 */
package com.valvoria.client.tools;

import com.valvoria.annotation.Author;
import com.valvoria.annotation.TestCase;
import com.valvoria.annotation.UseCase;
import com.valvoria.client.TestConfig;
import com.valvoria.client.Utils;
import com.valvoria.client.dao.ModuleDao;
import com.valvoria.client.dao.TestCaseDao;
import com.valvoria.client.dao.UseCaseDao;
import com.valvoria.client.dto.ModuleDTO;
import com.valvoria.client.dto.TestCaseDTO;
import com.valvoria.client.dto.UseCaseClsDTO;
import com.valvoria.client.dto.UseCaseDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.PrintWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SyncTc {
    /**
     * Only jar entries whose dotted name starts with this prefix are synced, and the package
     * segment right after it names the module.
     */
    private String	packagePrefix	= null;
    private String	jarFile			= null;

    private String	outFilePath		= null;
    private String	outFileName		= null;
    private String	srcPath			= null;

    private Map<String, List<String>>	classMethodMap	= new HashMap<String, List<String>>();
    /**
     * Module name to the in-memory tree of use cases and test cases found in the jar. The XML is
     * built from this map alone, so it covers the classes scanned in this run, not the whole
     * database.
     */
    private Map<String, ModuleDetailDTO>	testCaseMap		= new HashMap<String, ModuleDetailDTO>();
    private ModuleDao							moduleDao		= null;
    private UseCaseDao							useCaseDao		= null;
    private TestCaseDao							testCaseDao		= null;

    /**
     * Module rows loaded on first use and extended as modules are inserted, so later classes of
     * the same module are matched in memory instead of being inserted again.
     */
    private List<ModuleDTO> allModuleList = null;

    private PrintWriter xmlWriter = null;

    /**
     * Counters for the summary printed at the end of process.
     */
    private int newModule = 0;
    private int newUC = 0;
    private int newTC = 0;
    private int updateTC = 0;

    /**
     * The paths are relative to the working directory: the jar to scan, the output folder and
     * file, and the source root used to read comments.
     */
    public static void main(String[] args) throws Exception {
        String jarFile = "lib/myselenium.jar";
        String outFilePath = "output";
        String outFileName = "test-case.xml";
        String srcPath = "src";
        String packagePrefix = TaskUtils.getTestCasePackagePrefix();
        SyncTc tc = new SyncTc(packagePrefix, jarFile, outFilePath, outFileName, srcPath);
        tc.process();
    }

    public SyncTc(String pkPrefix, String jarFileName, String outPath, String outFileName, String srcPath) {
        this.packagePrefix = pkPrefix;
        this.jarFile = jarFileName;
        this.outFilePath = outPath;
        this.outFileName = outFileName;
        this.srcPath = srcPath;
    }

    public void process() throws Exception {
        String moduleName = null;
        String className = null;
        String classPath = null;
        List<String> classNames = new ArrayList<String>();
        // Fails before any database or file work if the jar or output settings are missing, and
        // creates the output folder.
        this.testInputParams();
        this.initDao();
        // The jar is only read for entry names; the classes themselves are loaded with
        // Class.forName, so they must also be on this tool's classpath.
        ZipInputStream zip = new ZipInputStream(new FileInputStream(this.jarFile));
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (!entry.isDirectory() && entry.getName().endsWith(".class")) {
                classPath = entry.getName();
                className = classPath.replace('/', '.');
                // Nested and anonymous classes, whose entry names contain $, are skipped.
                if (className.contains("$")) {
                    continue;
                }
                // The module is the segment after the prefix, taken while the name still ends in
                // .class. With prefix com.x.tests, com.x.tests.billing.PayTest.class gives len 11,
                // a search from 12, indexDot 19 and module billing. A class sitting directly in
                // the prefix package, com.x.tests.PayTest.class, yields module PayTest, because
                // the dot before class ends the segment.
                if (className.startsWith(this.packagePrefix)) {
                    int len = this.packagePrefix.length();
                    int index = className.indexOf(this.packagePrefix);
                    int indexDot = className.indexOf(".", (index + 1) + len);
                    moduleName = className.substring((index + len) + 1, indexDot);
                    className = className.substring(0, className.length() - ".class".length());
                    classNames.add(className);
                    this.processAJavaClass(moduleName, className, classPath);
                    // Called once per class under the prefix, including abstract ones that
                    // processAJavaClass returns from early.
                    TestConfig.getInstance().commitCon();
                }
            }
        }
        zip.close();

        // HashMap iteration, so modules appear in the XML in no fixed order. The file is only
        // opened after the whole jar has been scanned, so a failure during the scan leaves the
        // output file unwritten.
        Iterator<String> keys = this.testCaseMap.keySet().iterator();
        this.openXmlFile();
        this.writeToXmlFile("<modules>");
        while (keys.hasNext()) {
            moduleName = keys.next();
            this.writeToXmlFile(this.testCaseMap.get(moduleName).getXML());
        }
        this.writeToXmlFile("</modules>");
        this.closeXmlFile();
        System.out.println("newly add module(s) : " + this.newModule);
        System.out.println("newly added UC : " + this.newUC);
        System.out.println("newly added TC : " + this.newTC);
        System.out.println("updated TC : " + this.updateTC);
    }

    /**
     * Trimmed, tab-free lines of the source of the class being processed. fillSrc replaces this
     * list for each class, and findComment and its helpers read it, so fillSrc must run first.
     */
    private List<String> srcList = null;

    /**
     * Reads the source first, then loads the class from the classpath and instantiates it through
     * its no-arg constructor. A missing source file or a failing constructor aborts the whole run.
     * Abstract classes and interfaces are skipped; their test methods are synced through the
     * concrete classes that inherit them.
     */
    private void processAJavaClass(String moduleName, String className, String classPath) throws Exception {
        String useCaseName = null;
        String clsLevelAuthorName = null;
        String mthLevelAuthorName = null;
        String author = null;
        List<String> methodNames = null;
        String tcName = null;
        ModuleDetailDTO caseDetailDTO = null;
        this.fillSrc(classPath);
        System.out.println(className);
        Class clazz = Class.forName(className);
        if (Modifier.isAbstract(clazz.getModifiers())) {
            return;
        }
        clazz.newInstance();

        Annotation[] annotations = clazz.getAnnotations();
        // Without @UseCase, useCaseName stays null, and checkAndCreateUseCase then relies on the
        // class mapping or a lookup with a null name.
        for (Annotation annotation : annotations) {
            if (annotation instanceof UseCase) {
                UseCase myAnnotation = (UseCase) annotation;
                useCaseName = myAnnotation.value();
            }
            else if (annotation instanceof Author) {
                Author myAnnotation = (Author) annotation;
                clsLevelAuthorName = myAnnotation.value();
            }
        }

        caseDetailDTO = this.testCaseMap.get(moduleName);
        if (caseDetailDTO == null) {
            caseDetailDTO = new ModuleDetailDTO(moduleName);
            this.testCaseMap.put(moduleName, caseDetailDTO);
        }
        // getMethods returns public methods only, including inherited ones. Non-public @TestCase
        // methods are ignored, and inherited ones are synced under this class's name.
        Method[] methods = clazz.getMethods();
        for (Method m : methods) {
            Annotation[] methodAnns = m.getAnnotations();
            // Reset for each method so that a test case name or author from the previous method
            // does not carry over.
            tcName = null;
            mthLevelAuthorName = null;
            for (Annotation annotation : methodAnns) {
                if (annotation instanceof TestCase) {
                    TestCase myAnnotation = (TestCase) annotation;
                    tcName = myAnnotation.value();
                }
                else if (annotation instanceof Author) {
                    Author myAnnotation = (Author) annotation;
                    mthLevelAuthorName = myAnnotation.value();
                }
            }
            if (tcName != null) {
                // author priority
                if (mthLevelAuthorName == null) {
                    author = clsLevelAuthorName;
                }
                else {
                    author = mthLevelAuthorName;
                }
                // The in-memory tree is updated first, then the module, use case and test case
                // rows are resolved in that order, because the test case row needs the use case
                // id. A null author from both levels is replaced in checkAndCreateTc.
                caseDetailDTO.addTestCase(useCaseName, tcName, className, m.getName());
                this.checkAndCreateModuleRecord(moduleName);
                UseCaseDTO useCaseDto = this.checkAndCreateUseCase(moduleName, useCaseName, className);
                this.checkAndCreateTc(useCaseDto, tcName, className, m.getName(), author, this.findComment(tcName, m.getName()));
                methodNames = this.classMethodMap.get(className);
                if (methodNames == null) {
                    methodNames = new ArrayList<String>();
                    this.classMethodMap.put(className, methodNames);
                }
                methodNames.add(m.getName());
            }
        }
    }

    /**
     * Maps the jar entry to its source file. "com/x/tests/billing/PayTest.class" becomes
     * "src/com/x/tests/billing/PayTest.java". Only the extension is replaced.
     */
    private void fillSrc(String classPath) throws Exception {
        File f = new File(this.srcPath + File.separator + classPath.replaceAll("class$", "java"));

        BufferedReader br = new BufferedReader(new FileReader(f));
        String line = null;
        this.srcList = new ArrayList<String>();
        while ((line = br.readLine()) != null) {
            line = line.trim();
            line = line.replace("\t", "");
            this.srcList.add(line);

        }
        br.close();
    }

    private String findComment(String tcName, String methodName) {
        // Quoting the name means a line such as @TestCase("Pay by card") matches, as does any
        // other line with that literal, whichever comes first.
        tcName = "\"" + tcName + "\"";
        int len = this.srcList.size();
        String line = null;
        int index = -1;
        for (int i = 0; i < len; i++) {
            line = this.srcList.get(i);
            if (line.contains(tcName)) {
                index = i;
                break;
            }
        }
        // A name that is not quoted in the source, such as one set through a constant, has no
        // comment.
        if (index < 0) {
            return "";
        }
        if (this.isCommentPresentAfterTcAnnotation(index)) {
            return this.getCommentAfterTcAnnotation(index);
        }
        else {
            return this.getCommentBeforeTcAnnotation(index);
        }

    }

    private String getCommentAfterTcAnnotation(int annLine) {
        int len = this.srcList.size();
        boolean found = false;
        String line = null;
        StringBuilder sb = new StringBuilder();
        for (int i = annLine; i < len; i++) {
            line = this.srcList.get(i);
            if ("/**".equals(line)) {
                found = true;
            }
            else if (found) {
                if ("*/".equals(line)) {
                    break;
                }
                else if (!line.isEmpty() && !"*".equals(line)) {
                    sb.append(line);
                }
            }
        }
        return this.replaceWithBR(sb.toString());
    }

    /**
     * Each asterisk becomes <br>, and one leading <br> is dropped. For example, the lines "* Pays
     * the bill" and "* with card" join to "* Pays the bill* with card", which becomes "Pays the
     * bill<br> with card".
     */
    private String replaceWithBR(String s) {
        s = s.replace("*", "<br>");
        s = s.trim();
        if (s.startsWith("<br>")) {
            s = s.substring(4);
        }
        s = s.trim();
        return s;
    }

    private String getCommentBeforeTcAnnotation(int annLine) {
        boolean found = false;
        String line = null;
        StringBuilder sb = new StringBuilder();
        for (int i = annLine; i >= 0; i--) {
            line = this.srcList.get(i);
            if ("*/".equals(line)) {
                found = true;
            }
            else if (found) {
                if ("/**".equals(line)) {
                    break;
                }
                else if (!line.isEmpty() && !"*".equals(line)) {
                    // Read bottom-up, so each line goes in front to keep the source's order.
                    sb.insert(0, line);
                }
            }
        }
        return this.replaceWithBR(sb.toString());
    }

    private boolean isCommentPresentAfterTcAnnotation(int annLine) {
        String line = null;
        for (int i = annLine; i < (annLine + 4); i++) {
            if (i < this.srcList.size()) {
                line = this.srcList.get(i);
                if ("/**".equals(line)) {
                    return true;
                }
            }
            else {
                return false;
            }
        }
        return false;
    }

    private void initDao() {
        this.moduleDao = new ModuleDao();
        this.useCaseDao = new UseCaseDao();
        this.testCaseDao = new TestCaseDao();
    }

    /**
     * Module rows are fetched on the first call only. A name already in the cache returns at once;
     * the match is found with indexOf, so it depends on ModuleDTO.equals. Otherwise the module is
     * inserted with its name as the description and added to the cache.
     */
    private void checkAndCreateModuleRecord(String moduleName) throws SQLException {
        if (this.allModuleList == null) {
            this.allModuleList = this.moduleDao.selectAll();
        }

        ModuleDTO dummyModuleDTO = new ModuleDTO();
        dummyModuleDTO.setModuleName(moduleName);

        // first check in already fetched list
        if (this.allModuleList != null) {
            int index = this.allModuleList.indexOf(dummyModuleDTO);
            if (index >= 0) {
                return;
            }
        }
        else {
            // selectAll gave null, so an empty cache is started to hold the new module.
            this.allModuleList = new ArrayList<ModuleDTO>();
        }

        dummyModuleDTO.setModuleDesc(moduleName);
        this.allModuleList.add(dummyModuleDTO);
        this.moduleDao.insertModule(dummyModuleDTO);
        this.newModule++;
    }

    /**
     * Resolution order is: the class-to-use-case mapping first, then module plus use-case name,
     * then insert. Through the mapping, the use case and the mapping are renamed to the
     * annotation's current value, if the class has one.
     */
    private UseCaseDTO checkAndCreateUseCase(String moduleName, String useCaseName, String className) throws SQLException {

        UseCaseClsDTO clsDTO = this.useCaseDao.selectOneClsName(className);
        UseCaseDTO d = null;
        if (clsDTO != null) {
            d = this.useCaseDao.findUseCaseById(clsDTO.getUcid());
            // A class without @UseCase keeps the use case it is mapped to.
            if (useCaseName == null) {
                return d;
            }
            if (!useCaseName.equals(d.getUseCaseName())) {
                d.setUseCaseName(useCaseName);
                this.useCaseDao.updateUseCase(d);
            }

            if (!clsDTO.getUseCaseName().equals(useCaseName)) {
                clsDTO.setUseCaseName(useCaseName);
                this.useCaseDao.updateUseCaseClass(clsDTO);
            }
            return d;
        }

        // else check in all use case table for moduleName/useCaseName
        UseCaseDTO dummy = new UseCaseDTO();
        dummy.setModuleName(moduleName);
        dummy.setUseCaseName(useCaseName);

        d = this.useCaseDao.findUseCaseByName(dummy);
        if (d != null) {
            return d;
        }

        dummy.setRemarks("jdoe");
        dummy.setModifiedBy("jdoe");

        dummy.setModifiedDt(new Date());

        this.useCaseDao.insertUseCase(dummy);

        // The mapping row takes dummy.getId() after insertUseCase, so it links to whatever id that
        // insert leaves on dummy.
        clsDTO = new UseCaseClsDTO();

        clsDTO.setUcid(dummy.getId());
        clsDTO.setUseCaseName(useCaseName);
        clsDTO.setClsName(className);
        clsDTO.setModifiedBy("jdoe");
        clsDTO.setModifiedDt(new java.sql.Date(System.currentTimeMillis()));
        this.useCaseDao.insertUseCaseClass(clsDTO);
        this.newUC++;
        return dummy;
    }

    /**
     * Looks up the row through a probe that holds only the use case id, class name and method
     * name. A missing row is inserted with the name, the comment and the author as creator; an
     * existing row is updated only when its name or description differs.
     */
    private void checkAndCreateTc(UseCaseDTO useCaseDto, String tcName, String clsName, String mthName, String author, String comments)
            throws SQLException {
        TestCaseDTO dummy = new TestCaseDTO();
        dummy.setUcid(useCaseDto.getId());
        dummy.setTcJvClassName(clsName);
        dummy.setTcJvMethod(mthName);
        // The fallback is the operating system account running the sync, and it is used both as
        // creator of a new row and as modifier of an updated one.
        if (Utils.isEmpty(author)) {
            author = System.getProperty("user.name");
        }
        TestCaseDTO dto = this.testCaseDao.selectTC(dummy);
        if (dto == null) {
            dummy.setTcName(tcName);
            dummy.setTcDesc(comments);
            dummy.setTcStatus("A");
            dummy.setTcCreatedBy(author);
            dummy.setTcCreationDate(new java.sql.Date(System.currentTimeMillis()));
            this.testCaseDao.insert(dummy);
            this.newTC++;
        }
        else {
            // Only the name and description are compared, so a changed author alone neither
            // rewrites the row nor counts as an update.
            boolean changed = false;
            if (!dto.getTcName().equals(tcName)) {
                dto.setTcName(tcName);
                changed = true;
            }
            if (!dto.getTcDesc().equals(comments)) {
                dto.setTcDesc(comments);
                changed = true;
            }
            if (changed) {
                dto.setTcModifiedBy(author);
                dto.setTcModifiedDate(new java.sql.Date(System.currentTimeMillis()));
                this.testCaseDao.update(dto);
                this.updateTC++;
            }

        }

    }

    /**
     * PrintWriter creates the file or truncates an existing one inside the folder that
     * testInputParams prepared.
     */
    private void openXmlFile() throws FileNotFoundException {
        this.xmlWriter = new PrintWriter(this.outFilePath + File.separator + this.outFileName);
    }

    private void writeToXmlFile(String s) {
        this.xmlWriter.println(s);
    }

    private void closeXmlFile() {
        this.xmlWriter.close();
    }

    public String getPackagePrefix() {
        return this.packagePrefix;
    }

    public void setPackagePrefix(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    public String getJarFile() {
        return this.jarFile;
    }

    public void setJarFile(String jarFile) {
        this.jarFile = jarFile;
    }

    /**
     * Checks run in order and the first failure throws. The output folder, with any missing
     * parents, is created when it is not already a directory.
     */
    private void testInputParams() {
        if (this.isEmpty(this.jarFile)) {
            throw new RuntimeException("Jar file is not defined");
        }
        File f = new File(this.jarFile);
        if (!f.exists()) {
            throw new RuntimeException("jar file " + this.jarFile + " does not exist");
        }
        if (this.isEmpty(this.packagePrefix)) {
            throw new RuntimeException("packagePrefix is not defined");
        }
        if (this.isEmpty(this.outFileName)) {
            throw new RuntimeException("Output file is not defined");
        }
        if (this.isEmpty(this.outFilePath)) {
            throw new RuntimeException("output file path is not defined");
        }

        f = new File(this.outFilePath);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * True for null or an empty string; a string of spaces counts as set.
     */
    private boolean isEmpty(String s) {
        return !(s != null && !s.isEmpty());
    }
}
