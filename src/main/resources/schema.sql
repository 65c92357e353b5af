CREATE TABLE IF NOT EXISTS SmdrEvents (
    rowtype VARCHAR(10),
    eventData VARCHAR
);
