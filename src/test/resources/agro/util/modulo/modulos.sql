-- Filas y factores del módulo 1 de la línea 309 del plan 2024.
DELETE FROM FILAS_MODULO;
INSERT INTO FILAS_MODULO VALUES
  (2024, 309, '1', 1, 1, 10, 'Pedrisco', 1, 1, 217, 'C', NULL, 'N', 'R'),
  (2024, 309, '1', 1, 2, 6, '20.00', 1, 1, 122, 'E', 'TPORCEN', 'S', 'R'),
  (2024, 309, '2', 1, 1, 10, 'Helada', 1, 3, 217, 'C', NULL, 'N', 'R');
DELETE FROM FACTORES_MODULO;
INSERT INTO FACTORES_MODULO VALUES
  (2024, 309, '1', 1, 122, '20.00', 'Veinte por ciento'),
  (2024, 309, '1', 1, 121, '1', NULL),
  (2024, 309, '2', 1, 122, '30.00', NULL);
