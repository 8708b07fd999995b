// The app tells its pages their package, language and options in the query string.
var query = new URLSearchParams(location.search);
if (query.has("dark")) document.body.className = "dark";
var about = [];
["package", "lang", "appname", "prefs"].forEach(function (name) {
  if (query.get(name)) about.push(name + ": " + query.get(name));
});
document.getElementById("about").textContent = about.join(" · ");
