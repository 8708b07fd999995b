// The app tells its pages their options in the query string.
var query = new URLSearchParams(location.search);
if (query.has("dark")) document.body.className = "dark";
