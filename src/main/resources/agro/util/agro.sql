-- Esquema de la biblioteca AGRO (DB2 for i) con las tablas que leen las clases de agro.util.
-- Cargarlo con la conexión de agro.capadatos.AgroSql (ver README).
CREATE SCHEMA AGRO;
SET SCHEMA AGRO;

CREATE TABLE MENSAJES_ERROR_BD (
  ERCOD CHAR(5) NOT NULL PRIMARY KEY,
  ERDES VARCHAR(256) NOT NULL
);

-- ==== Tablas de MantenimientoTabla y Metadatos ====



-- ==== Tablas de los mapas iBATIS (firma, modulo, datosvariables) ====

