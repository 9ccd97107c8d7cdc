CREATE TABLE words (_id INTEGER, en_word TEXT, tl_word TEXT, favorite TEXT, saved TEXT, history TEXT, edited TEXT, deleted TEXT, status TEXT, series INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE saved (_id INTEGER, en_word TEXT, tl_word TEXT, favorite TEXT, saved TEXT, history TEXT, edited TEXT, deleted TEXT, status TEXT, series INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE favorites (_id INTEGER, en_word TEXT, tl_word TEXT, favorite TEXT, saved TEXT, history TEXT, edited TEXT, deleted TEXT, status TEXT, series INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE history (_id INTEGER, en_word TEXT, tl_word TEXT, favorite TEXT, saved TEXT, history TEXT, edited TEXT, deleted TEXT, status TEXT, series INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE edited (_id INTEGER, en_word TEXT, tl_word TEXT, favorite TEXT, saved TEXT, history TEXT, edited TEXT, deleted TEXT, status TEXT, series INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE deleted (_id INTEGER, en_word TEXT, tl_word TEXT, favorite TEXT, saved TEXT, history TEXT, edited TEXT, deleted TEXT, status TEXT, series INTEGER PRIMARY KEY AUTOINCREMENT);
INSERT INTO words (_id, en_word, tl_word) VALUES
 (1, 'apple', 'mansanas'),
 (2, 'beautiful', 'maganda, marikit'),
 (3, 'book', 'aklat, libro'),
 (4, 'boy', 'batang lalaki'),
 (5, 'car', 'kotse, sasakyan'),
 (6, 'cat', 'pusa'),
 (7, 'child', 'bata'),
 (8, 'city', 'lungsod'),
 (9, 'day', 'araw'),
 (10, 'dog', 'aso'),
 (11, 'don/t', 'huwag'),
 (12, 'eat', 'kumain'),
 (13, 'eye', 'mata'),
 (14, 'father', 'ama, tatay'),
 (15, 'fish', 'isda'),
 (16, 'friend', 'kaibigan'),
 (17, 'good', 'mabuti'),
 (18, 'happy', 'masaya, maligaya'),
 (19, 'house', 'bahay'),
 (20, 'love', 'pag-ibig, mahal'),
 (21, 'moon', 'buwan'),
 (22, 'mother', 'ina, nanay'),
 (23, 'night', 'gabi'),
 (24, 'rain', 'ulan'),
 (25, 'rice', 'kanin, bigas'),
 (26, 'school', 'paaralan'),
 (27, 'sea', 'dagat'),
 (28, 'sun', 'araw'),
 (29, 'teacher', 'guro'),
 (30, 'water', 'tubig');
