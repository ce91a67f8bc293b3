-- Datos variables del plan 2024 (y uno del 2023) y las descripciones de sus valores.
DELETE FROM DATOS_VARIABLES;
INSERT INTO DATOS_VARIABLES VALUES
  (2024, 113, 1, 'Fecha de siembra', 'FecSiemb', 'Date'),
  (2024, 120, 2, 'Daños cubiertos', 'dnCbtos', 'Numerico'),
  (2024, 125, 3, 'Reducción de rendimientos', 'codRedRdto', 'Alfanumerico'),
  (2024, 122, 4, 'Porcentaje de franquicia', 'PctFranq', 'Decimal'),
  (2024, 123, 5, 'Referencia catastral', 'RefCat', 'Alfanumerico'),
  (2024, 107, 6, 'Denominación de origen', 'DenOrig', 'Numerico'),
  (2024, 217, 7, 'Riesgo cubierto', 'CodRCub', 'Numerico'),
  (2024, 363, 8, 'Concepto principal del módulo', 'CPMod', 'Numerico'),
  (2024, 175, 9, 'Sistema de cultivo', 'SisCult', 'Numerico'),
  (2024, 130, 10, 'Tipo de subvención', 'tipSubDecPar', 'Numerico'),
  (2023, 124, 1, 'Otro dato', 'Otro', 'Numerico');
DELETE FROM PCFM455;
INSERT INTO PCFM455 VALUES (120, 'TDANOS'), (122, 'TPORCEN'), (363, 'TCONPRIN'),
  (130, 'ECFM0950');
DELETE FROM TDANOS;
INSERT INTO TDANOS VALUES (7, 'Granizo'), (8, 'Helada');
DELETE FROM TPORCEN;
INSERT INTO TPORCEN VALUES (20.00, 'Veinte por ciento');
DELETE FROM TCONPRIN;
INSERT INTO TCONPRIN VALUES (1, 'Producción');
DELETE FROM ECFM0950;
INSERT INTO ECFM0950 VALUES (20, 'Joven agricultor');
DELETE FROM PCFM36;
INSERT INTO PCFM36 VALUES (2024, 309, 5, 'Rioja'), (2023, 309, 6, 'Ribera');
DELETE FROM PCFM253;
INSERT INTO PCFM253 VALUES (2024, 309, '1', 1, 'Pedrisco'), (2024, 309, '2', 1, 'Pedrisco en el 2');
DELETE FROM PCFM390;
INSERT INTO PCFM390 VALUES (150, 'RG', 'Riego de apoyo'), (125, '5', 'Helada tardía');
DELETE FROM PCFM279;
INSERT INTO PCFM279 VALUES (2024, 309, 175, 1, 'Regadío'), (2024, 309, 175, 2, 'Secano');
