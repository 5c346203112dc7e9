-- The project database: records, their payloads, and the links from a
-- record to the records below it.
CREATE TABLE items (
    id BIGINT PRIMARY KEY,
    label VARCHAR,
    code INT,
    flags INT,
    created BIGINT,
    updated BIGINT,
    stamp BIGINT,
    detail CLOB,
    content VARCHAR,
    owner BIGINT,
    summary VARCHAR
);
CREATE TABLE payloads (
    id BIGINT,
    content BLOB
);
CREATE TABLE links (
    parent BIGINT,
    child BIGINT
);
