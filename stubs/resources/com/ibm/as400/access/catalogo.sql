-- Catalog views of DB2 for i over H2's INFORMATION_SCHEMA, for the AS400JDBCDriver stand-in.
-- Statements are separated by a line holding ';' alone.
CREATE SCHEMA IF NOT EXISTS QSYS2
;
