-- Data for the Oracle stand-in (jdbc:oraclestandin:stubs/demo.sql): a district election, one union
-- of an electoral association, its candidate and two persons who give their consent.
INSERT INTO VBRS VALUES (1, '2', '2', 'избирательную комиссию Энской области',
    'Законодательного Собрания Энской области седьмого созыва');
INSERT INTO KD_CONFIG VALUES ('1');
INSERT INTO T_UNION VALUES (1, 1, '1', 'Единство', NULL, NULL, NULL, NULL, NULL);
INSERT INTO PERSONA VALUES (1, 'Иванов', 'Иван', 'Иванович', DATE '1975-03-12');
INSERT INTO T_316 VALUES (1, 1, 'Политическая партия', 5);
INSERT INTO KOMISSOKRMAJ VALUES (1, 5, 'Центральный', 'Центральному',
    'окружную избирательную комиссию Центрального двухмандатного избирательного округа № 5', 2);
INSERT INTO DOCTYPES VALUES (21, 'паспорт гражданина Российской Федерации');
INSERT INTO T_DOVERUPOL VALUES (1, 1, 'Петров', 'Пётр', 'Петрович', DATE '1980-05-05', 'Россия', 21,
    NULL, 'инженер', '1', 'Энское региональное отделение партии Единство');
INSERT INTO T_DOVERUPOL VALUES (2, 1, 'Сидорова', 'Анна', NULL, DATE '1991-11-30', 'Беларусь', 21,
    'ООО "Ромашка"', 'бухгалтер', NULL, 'Энское региональное отделение партии Единство');

INSERT INTO INFOBJECT_TXT VALUES (1, '144', 'T_DOVERUPOL.DATEROJ', 'D', 'дата рождения - ', '0', 1, 1);
INSERT INTO INFOBJECT_TXT VALUES (1, '144', 'T_DOVERUPOL.IDSTATE', 'C', ', гражданство - ', '1', 1, 2);
INSERT INTO INFOBJECT_TXT VALUES (1, '144', 'DOCTYPES.NAME', 'C', ', вид документа - ', '0', 1, 3);
INSERT INTO INFOBJECT_TXT VALUES (1, '144', 'T_DOVERUPOL.MESTORAB', 'C', ', место работы - ', '0', 1, 4);
INSERT INTO INFOBJECT_TXT VALUES (1, '144', 'T_DOVERUPOL.DOLRAB', 'C', ', ', '0', 1, 5);
INSERT INTO INFOBJECT_TXT SELECT IDVBR, '145', NAMEFIELDDB, TYPEFIL, NAMEPRINTZAYAV, PRUPPERCASEZAYAV,
    PRPRINTZAYAV, NUMPRINTZAYAV FROM INFOBJECT_TXT WHERE SHIFROBJ = '144';
INSERT INTO INFOBJECT_TXT SELECT IDVBR, '17', NAMEFIELDDB, TYPEFIL, NAMEPRINTZAYAV, PRUPPERCASEZAYAV,
    PRPRINTZAYAV, NUMPRINTZAYAV FROM INFOBJECT_TXT WHERE SHIFROBJ = '144';
INSERT INTO INFOBJECT_TXT SELECT IDVBR, '203', NAMEFIELDDB, TYPEFIL, NAMEPRINTZAYAV, PRUPPERCASEZAYAV,
    PRPRINTZAYAV, NUMPRINTZAYAV FROM INFOBJECT_TXT WHERE SHIFROBJ = '144';
INSERT INTO INFOBJECT_TXT SELECT IDVBR, '311', NAMEFIELDDB, TYPEFIL, NAMEPRINTZAYAV, PRUPPERCASEZAYAV,
    PRPRINTZAYAV, NUMPRINTZAYAV FROM INFOBJECT_TXT WHERE SHIFROBJ = '144';
