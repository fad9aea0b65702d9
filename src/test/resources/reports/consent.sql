-- Test data for the Oracle stand-in: a district election with one union, its candidate and one person.
INSERT INTO VBRS VALUES (1, '2', '2', 'ИК области', 'Думы');
INSERT INTO KD_CONFIG VALUES ('1');
INSERT INTO T_UNION VALUES (1, 1, '1', 'Единство', 'ПП', 'Иванова', 'Ивана', 'Ивановича', 1);
INSERT INTO PERSONA VALUES (1, 'Иванов', 'Иван', 'Иванович', DATE '1975-03-12');
INSERT INTO T_316 VALUES (1, 1, 'Политическая партия', 5);
INSERT INTO KOMISSOKRMAJ VALUES (1, 5, 'Центральный', 'Центральному', 'ОИК № 5', 2);
INSERT INTO DOCTYPES VALUES (21, 'паспорт');
INSERT INTO T_DOVERUPOL VALUES (1, 1, 'Петров', 'Пётр', 'Петрович', DATE '1980-05-05', 'Россия', 21,
    NULL, 'инженер', '1', 'Энское отделение');
INSERT INTO INFOBJECT_TXT VALUES (1, '144', 'T_DOVERUPOL.DATEROJ', 'D', 'дата рождения - ', '0', 1, 1);
INSERT INTO INFOBJECT_TXT VALUES (1, '144', 'T_DOVERUPOL.IDSTATE', 'C', ', гражданство - ', '0', 1, 2);
INSERT INTO INFOBJECT_TXT VALUES (1, '144', 'DOCTYPES.NAME', 'C', ', документ - ', '1', 1, 3);
INSERT INTO INFOBJECT_TXT VALUES (1, '144', 'T_DOVERUPOL.MESTORAB', 'C', ', место работы - ', '0', 1, 4);
INSERT INTO INFOBJECT_TXT VALUES (1, '144', 'T_DOVERUPOL.DOLRAB', 'C', ', ', '0', 1, 5);
INSERT INTO INFOBJECT_TXT VALUES (1, '144', 'T_DOVERUPOL.FAM', 'C', 'не печатается', '0', 0, 6);
INSERT INTO INFOBJECT_TXT VALUES (1, '145', 'T_DOVERUPOL.FAM', 'C', '', '0', 1, 1);
INSERT INTO INFOBJECT_TXT VALUES (1, '17', 'T_DOVERUPOL.FAM', 'C', '', '0', 1, 1);
INSERT INTO INFOBJECT_TXT VALUES (1, '203', 'T_DOVERUPOL.FAM', 'C', '', '0', 1, 1);
INSERT INTO INFOBJECT_TXT VALUES (1, '311', 'T_DOVERUPOL.FAM', 'C', '', '0', 1, 1);
