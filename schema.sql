-- PostgreSQL schema of the tables that the DAOs read and write. It can be run again.

CREATE TABLE IF NOT EXISTS ut_module (
    modulename   varchar(100) PRIMARY KEY,
    moduledesc   varchar(255)
);

CREATE TABLE IF NOT EXISTS ut_usecase (
    id           bigint PRIMARY KEY,
    modulename   varchar(100),
    usecasename  varchar(255),
    remarks      varchar(255),
    modifiedby   varchar(100),
    modifieddt   date
);

CREATE TABLE IF NOT EXISTS ut_usecase_cls (
    ucid         bigint,
    usecasename  varchar(255),
    clsname      varchar(255),
    modifiedby   varchar(100),
    modifieddt   date
);

CREATE TABLE IF NOT EXISTS ut_testcase (
    id               bigint PRIMARY KEY,
    ucid             bigint,
    tcstatus         varchar(1),
    tcname           varchar(255),
    tcdesc           text,
    tcjvclassname    varchar(255),
    tcjvmethod       varchar(255),
    tccreatedby      varchar(100),
    tccreationdate   date,
    lastexecuteddate date,
    tcmodifiedby     varchar(100),
    tcmodifieddate   date,
    supportfilename  varchar(255),
    executionorder   integer
);

-- Counters behind the ids; see TestCaseDao.getNextNumber.
CREATE TABLE IF NOT EXISTS table_next_number (
    table_name   varchar(50) PRIMARY KEY,
    next_num     bigint
);

CREATE TABLE IF NOT EXISTS ut_tcrunhdr (
    id           bigint PRIMARY KEY,
    rundate      date,
    runuser      varchar(100),
    rungroupid   varchar(255),
    finisheddate date,
    successcnt   integer,
    failurecnt   integer,
    remarks      varchar(255)
);

CREATE TABLE IF NOT EXISTS ut_tcrundtl (
    id             bigint PRIMARY KEY,
    runhdrid       bigint,
    tcid           bigint,
    tccompstatus   varchar(20),
    tcerrordtl     text,
    screenshotflag varchar(1),
    testmsg        text
);

CREATE TABLE IF NOT EXISTS ut_tcrun_file (
    id           bigint PRIMARY KEY,
    rundtlid     bigint,
    filename     varchar(255),
    remarks      varchar(255)
);

CREATE TABLE IF NOT EXISTS ut_testsuitehdr (
    id           bigint PRIMARY KEY,
    tsname       varchar(255),
    tsdesc       varchar(255)
);

CREATE TABLE IF NOT EXISTS ut_testsuitedtl (
    suiteid        bigint,
    tcid           bigint,
    executionorder integer
);
