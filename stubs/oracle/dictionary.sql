-- A STAND-IN FOR AN ORACLE SERVER, not Oracle: H2 in its Oracle mode, for the program's Oracle
-- jobs (OracleDBVisualiser, OracleBrowserFramework) on machines without an Oracle server.
-- Run once by an admin user. It creates, in schema SYS, the data dictionary views that this
-- code reads, with only the columns it reads, as views over H2's own INFORMATION_SCHEMA: what
-- they return is computed from the objects really created in the database. A session finds
-- them unqualified through SCHEMA_SEARCH_PATH=SYS in its URL. Owners are H2 schemas.
CREATE SCHEMA IF NOT EXISTS SYS;
SET SCHEMA SYS;

-- INITCAP is not an H2 function; the browser's lists and grants use it.
CREATE ALIAS IF NOT EXISTS INITCAP AS 'String initcap(String s) {
    if (s == null) return null;
    StringBuilder b = new StringBuilder(s.length());
    boolean start = true;
    for (char c : s.toCharArray()) {
        b.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
        start = !Character.isLetterOrDigit(c);
    }
    return b.toString();
}';

-- An Oracle user owns a schema of its name, so the schemas are the users.
CREATE OR REPLACE VIEW ALL_USERS AS
SELECT schema_name username FROM information_schema.schemata;

-- object_id is the owner and name: only the join of ALL_ARGUMENTS to ALL_OBJECTS reads it.
CREATE OR REPLACE VIEW ALL_OBJECTS AS
SELECT owner, object_name, object_type, status, owner || '.' || object_name object_id FROM (
  SELECT t.table_schema owner, t.table_name object_name, DECODE(t.table_type, 'VIEW', 'VIEW', 'TABLE') object_type,
         NVL(v.status, 'VALID') status
    FROM information_schema.tables t
    LEFT JOIN information_schema.views v ON v.table_schema = t.table_schema AND v.table_name = t.table_name
  UNION ALL SELECT index_schema, index_name, 'INDEX', 'VALID' FROM information_schema.indexes
  UNION ALL SELECT sequence_schema, sequence_name, 'SEQUENCE', 'VALID' FROM information_schema.sequences
  UNION ALL SELECT synonym_schema, synonym_name, 'SYNONYM', status FROM information_schema.synonyms
  UNION ALL SELECT trigger_schema, trigger_name, 'TRIGGER', 'VALID' FROM information_schema.triggers
  UNION ALL SELECT DISTINCT routine_schema, routine_name, routine_type, 'VALID' FROM information_schema.routines
  UNION ALL SELECT domain_schema, domain_name, 'TYPE', 'VALID' FROM information_schema.domains) o;

CREATE OR REPLACE VIEW ALL_TABLES AS
SELECT table_schema owner, table_name FROM information_schema.tables WHERE table_type <> 'VIEW';

CREATE OR REPLACE VIEW ALL_VIEWS AS
SELECT table_schema owner, table_name view_name, view_definition text FROM information_schema.views;

-- H2's type names as Oracle's where the code tests them (VARCHAR2, CHAR, NUMBER, DATE: H2's
-- DATE of Oracle mode is TIMESTAMP(0)). Invisible columns stand for pseudo columns (see
-- sample.sql) and are left out, as Oracle leaves out ROWID.
CREATE OR REPLACE VIEW ALL_TAB_COLUMNS AS
SELECT table_schema owner, table_name, column_name, ordinal_position column_id,
       CASE WHEN data_type = 'TIMESTAMP' AND datetime_precision = 0 THEN 'DATE'
            ELSE DECODE(data_type, 'CHARACTER VARYING', 'VARCHAR2', 'CHARACTER', 'CHAR', 'NUMERIC', 'NUMBER',
                        'DECFLOAT', 'NUMBER', data_type) END data_type,
       character_maximum_length data_length,
       DECODE(data_type, 'NUMERIC', declared_numeric_precision) data_precision,
       DECODE(data_type, 'NUMERIC', declared_numeric_scale) data_scale,
       DECODE(is_nullable, 'YES', 'Y', 'N') nullable, column_default data_default
  FROM information_schema.columns WHERE is_visible;

CREATE OR REPLACE VIEW ALL_COL_COMMENTS AS
SELECT table_schema owner, table_name, column_name, remarks comments FROM information_schema.columns;

CREATE OR REPLACE VIEW ALL_TAB_COMMENTS AS
SELECT table_schema owner, table_name, DECODE(table_type, 'VIEW', 'VIEW', 'TABLE') table_type, remarks comments
  FROM information_schema.tables;

CREATE OR REPLACE VIEW ALL_INDEXES AS
SELECT index_schema owner, index_name, table_schema table_owner, table_name,
       CASE WHEN index_type_name IN ('PRIMARY KEY', 'UNIQUE INDEX') THEN 'UNIQUE' ELSE 'NONUNIQUE' END uniqueness
  FROM information_schema.indexes;

CREATE OR REPLACE VIEW ALL_IND_COLUMNS AS
SELECT i.index_schema index_owner, i.index_name, i.table_schema table_owner, i.table_name, i.column_name,
       i.ordinal_position column_position, c.character_maximum_length column_length, i.ordering_specification descend
  FROM information_schema.index_columns i
  JOIN information_schema.columns c
    ON c.table_schema = i.table_schema AND c.table_name = i.table_name AND c.column_name = i.column_name;

-- H2 has no function-based indexes, so no index expressions.
CREATE OR REPLACE VIEW ALL_IND_EXPRESSIONS AS
SELECT index_owner, index_name, table_owner, table_name, column_position, CAST(NULL AS VARCHAR) column_expression
  FROM ALL_IND_COLUMNS WHERE 1 = 0;

-- Constraint types as Oracle's letters; H2 constraints are always enabled and validated.
CREATE OR REPLACE VIEW ALL_CONSTRAINTS AS
SELECT c.constraint_schema owner, c.constraint_name,
       DECODE(c.constraint_type, 'PRIMARY KEY', 'P', 'UNIQUE', 'U', 'FOREIGN KEY', 'R', 'CHECK', 'C') constraint_type,
       c.table_name, r.unique_constraint_name r_constraint_name, k.check_clause search_condition,
       'ENABLED' status, DECODE(c.is_deferrable, 'YES', 'DEFERRABLE', 'NOT DEFERRABLE') deferrable,
       DECODE(c.initially_deferred, 'YES', 'DEFERRED', 'IMMEDIATE') deferred, 'VALIDATED' validated,
       CAST(NULL AS DATE) last_change
  FROM information_schema.table_constraints c
  LEFT JOIN information_schema.referential_constraints r
    ON r.constraint_schema = c.constraint_schema AND r.constraint_name = c.constraint_name
  LEFT JOIN information_schema.check_constraints k
    ON k.constraint_schema = c.constraint_schema AND k.constraint_name = c.constraint_name;

-- Key columns with their position; the columns of a check constraint without one.
CREATE OR REPLACE VIEW ALL_CONS_COLUMNS AS
SELECT constraint_schema owner, constraint_name, table_name, column_name, ordinal_position position
  FROM information_schema.key_column_usage
UNION ALL
SELECT u.constraint_schema, u.constraint_name, u.table_name, u.column_name, NULL
  FROM information_schema.constraint_column_usage u
  JOIN information_schema.table_constraints c
    ON c.constraint_schema = u.constraint_schema AND c.constraint_name = u.constraint_name
 WHERE c.constraint_type = 'CHECK';

-- last_number: the last value handed out.
CREATE OR REPLACE VIEW ALL_SEQUENCES AS
SELECT sequence_schema sequence_owner, sequence_name, minimum_value min_value, maximum_value max_value,
       increment increment_by, DECODE(cycle_option, 'YES', 'Y', 'N') cycle_flag, 'N' order_flag,
       cache cache_size, base_value - increment last_number
  FROM information_schema.sequences;

-- H2 has no database links.
CREATE OR REPLACE VIEW ALL_SYNONYMS AS
SELECT synonym_schema owner, synonym_name, synonym_for_schema table_owner, synonym_for table_name,
       CAST(NULL AS VARCHAR) db_link
  FROM information_schema.synonyms;

CREATE OR REPLACE VIEW ALL_DB_LINKS AS
SELECT CAST(NULL AS VARCHAR) owner, CAST(NULL AS VARCHAR) db_link, CAST(NULL AS VARCHAR) username,
       CAST(NULL AS VARCHAR) host, CAST(NULL AS DATE) created
  FROM dual WHERE 1 = 0;

-- An H2 trigger is a Java class called for whole rows: the body is its CALL, and it names no
-- columns.
CREATE OR REPLACE VIEW ALL_TRIGGERS AS
SELECT trigger_schema owner, trigger_name,
       action_timing || DECODE(action_orientation, 'ROW', ' EACH ROW', ' STATEMENT') trigger_type,
       event_manipulation triggering_event, event_object_schema table_owner, event_object_table table_name,
       'CALL "' || java_class || '"' trigger_body
  FROM information_schema.triggers;

CREATE OR REPLACE VIEW ALL_TRIGGER_COLS AS
SELECT owner trigger_owner, trigger_name, table_owner, table_name,
       CAST(NULL AS VARCHAR) column_name, CAST(NULL AS VARCHAR) column_usage
  FROM ALL_TRIGGERS WHERE 1 = 0;

-- H2's user-defined types are domains over a built-in type.
CREATE OR REPLACE VIEW ALL_TYPES AS
SELECT domain_schema owner, domain_name type_name, data_type typecode, 0 attributes, 0 methods,
       'NO' predefined, 'NO' incomplete
  FROM information_schema.domains;

-- Functions and procedures are H2 aliases: the source of one written in Java is its line 1.
CREATE OR REPLACE VIEW ALL_SOURCE AS
SELECT routine_schema owner, routine_name name, routine_type type, 1 line, routine_definition text
  FROM information_schema.routines WHERE routine_definition IS NOT NULL;

-- A function's result is its position 0, without a name.
CREATE OR REPLACE VIEW ALL_ARGUMENTS AS
SELECT routine_schema owner, routine_name object_name, CAST(NULL AS VARCHAR) package_name,
       routine_schema || '.' || routine_name object_id, CAST(NULL AS VARCHAR) overload, 0 position, 0 sequence,
       0 data_level, CAST(NULL AS VARCHAR) argument_name, 'OUT' in_out, data_type,
       character_maximum_length data_length, numeric_precision data_precision, numeric_scale data_scale,
       CAST(NULL AS VARCHAR) type_name, CAST(NULL AS VARCHAR) type_subname, CAST(NULL AS VARCHAR) default_value
  FROM information_schema.routines WHERE routine_type = 'FUNCTION'
UNION ALL
SELECT r.routine_schema, r.routine_name, NULL, r.routine_schema || '.' || r.routine_name, NULL, p.ordinal_position,
       p.ordinal_position, 0, p.parameter_name, DECODE(p.parameter_mode, 'INOUT', 'IN/OUT', p.parameter_mode),
       p.data_type, p.character_maximum_length, p.numeric_precision, p.numeric_scale, NULL, NULL,
       p.parameter_default
  FROM information_schema.parameters p
  JOIN information_schema.routines r ON r.specific_schema = p.specific_schema AND r.specific_name = p.specific_name;

CREATE OR REPLACE VIEW ALL_TAB_PRIVS AS
SELECT grantor, grantee, table_schema, table_name, privilege_type privilege, is_grantable grantable
  FROM information_schema.table_privileges;

-- H2 refuses a CREATE that does not compile, so nothing is left with errors.
CREATE OR REPLACE VIEW ALL_ERRORS AS
SELECT CAST(NULL AS VARCHAR) owner, CAST(NULL AS VARCHAR) name, CAST(NULL AS VARCHAR) type, 0 sequence,
       0 line, 0 position, CAST(NULL AS VARCHAR) text
  FROM dual WHERE 1 = 0;

GRANT SELECT ON SCHEMA SYS TO PUBLIC;
