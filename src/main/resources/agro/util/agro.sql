-- Esquema de la biblioteca AGRO (DB2 for i) con las tablas que leen las clases de agro.util.
-- Cargarlo con la conexión de agro.capadatos.AgroSql (ver README).
CREATE SCHEMA AGRO;
SET SCHEMA AGRO;

CREATE TABLE MENSAJES_ERROR_BD (
  ERCOD CHAR(5) NOT NULL PRIMARY KEY,
  ERDES VARCHAR(256) NOT NULL
);

-- ==== Tablas de MantenimientoTabla y Metadatos ====

-- Tipos de usuario de los nombres de tabla y de columna (en DB2 for i, CREATE DISTINCT TYPE).
CREATE DOMAIN NOMTABLA AS VARCHAR(128);
CREATE DOMAIN NOMCAMPO AS VARCHAR(128);

-- Expresión SQL que representa una columna (TIPOREP 1: descriptivo asociado a un código),
-- evaluada sobre la tabla NOMTABLA por MantenimientoTabla.
CREATE TABLE CONDICIONES_REPRESENTACION (
  TIPOREP DECIMAL(2, 0) NOT NULL,
  NOMTABLA NOMTABLA NOT NULL,
  NOMCAMPO NOMCAMPO NOT NULL,
  EXPRSQL VARCHAR(1000) NOT NULL,
  PRIMARY KEY (TIPOREP, NOMTABLA, NOMCAMPO)
);

-- Scripts grabados por Metadatos.grabar_resultados (tabla de auditoría del esquema de servicios).
CREATE TABLE AUDITORIA_SCRIPTS (
  CODIGO_ENTIDAD VARCHAR(10) NOT NULL,
  FECHA TIMESTAMP NOT NULL,
  SCRIPT CLOB NOT NULL,
  USUARIO VARCHAR(128) NOT NULL
);

-- Metadatos.generar_script_carga con la exclusión "EXCL_": columnas que se exportan vacías, y
-- columnas de plan y de línea del DELETE de cada tabla. Deben estar en el esquema que se exporta.
CREATE TABLE EXCL_COLUMNASVACIAS (
  TABLA_ORIGEN VARCHAR(128) NOT NULL,
  COLUMNA VARCHAR(128) NOT NULL
);
CREATE TABLE EXCL_EXPORTACION (
  TABLA_ORIGEN VARCHAR(128) NOT NULL,
  TABLA_DESTINO VARCHAR(128) NOT NULL,
  CAMPO_PLAN VARCHAR(128),
  CAMPO_LINEA VARCHAR(128)
);

-- ==== Tablas de los mapas iBATIS (firma, modulo, datosvariables) ====

