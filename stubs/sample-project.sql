-- A sample project: it stands in for a real project file, which another
-- program makes and which is not here. `mvn -B exec:java@sample` runs it
-- into sample.mv.db. Details are Metadata XML; stamps are DbCursorBase's
-- packed date (here 2026-12-01 10:30:00).
DROP ALL OBJECTS;
RUNSCRIPT FROM 'src/main/resources/schema.sql';
INSERT INTO items (id, label, code, flags, created, updated, stamp, detail, content, owner, summary) VALUES
 (1001, 'Drawings', 100, 0, 0, 1, 72852604200000, '<metadata><property name="kind">folder</property></metadata>', '', 1001, 'All drawings'),
 (1002, 'Specifications', 100, 0, 0, 1, 72852604200000, '<metadata></metadata>', '', 1002, ''),
 (1003, 'Ground floor', 200, 0, 0, 1, 72852604200000, '<metadata></metadata>', '', 1003, ''),
 (1004, 'First floor', 200, 0, 0, 1, 72852604200000, '<metadata></metadata>', '', 1004, ''),
 (1005, 'Walls & doors', 200, 0, 0, 1, 72852604200000, '<metadata></metadata>', '', 1005, ''),
 (1006, 'migration', 500, 0, 0, 1, 72852604200000, '<metadata><property name="state">done</property></metadata>', '', 1006, '');
INSERT INTO links (parent, child) VALUES (1001, 1003), (1001, 1004), (1002, 1005);
INSERT INTO payloads (id, content) VALUES
 (1003, STRINGTOUTF8('<h1>Ground floor</h1><p>Plan 1:100, revision B.</p>')),
 (1005, STRINGTOUTF8('<h1>Walls &amp; doors</h1><p>Fire doors in every stair.</p>'));
