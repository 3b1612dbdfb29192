// Stand-in for capipay's REST server: serves the endpoints that the app calls from data.json,
// with HTTP Basic auth checked (401 on a bad user or password) and 404 for an id that is unknown
// or not the user's, and the images in images/ without auth. Start: node stubs/server.js
// (PORT, default 18089, must match the URLs in src/main/res/values/strings.xml).
const http = require('http');
const fs = require('fs');
const path = require('path');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const port = Number(process.env.PORT || 18089);

function authUser(req) {
    const m = /^Basic (.+)$/.exec(req.headers.authorization || '');
    if (!m) return null;
    const credentials = Buffer.from(m[1], 'base64').toString('utf8');
    const i = credentials.indexOf(':');
    return data.usuarios.find(u => u.username === credentials.slice(0, i)
        && u.pass === credentials.slice(i + 1));
}

const without = (item, key) => { const copy = Object.assign({}, item); delete copy[key]; return copy; };
const bolsillo = (u, id) => u.bolsillos.find(b => b.id === id);
const comercio = id => data.comercios.find(c => c.id === id);

// Each route gives the JSON to answer, or undefined for 404.
const routes = [
    [/^\/api\/login$/, u => ({ isChangePass: u.isChangePass })],
    [/^\/api\/usuario\/bolsillos$/, u => u.bolsillos.map(b => without(b, 'transacciones'))],
    [/^\/api\/usuario\/bolsillo\/([^/]+)$/, (u, id) => bolsillo(u, id) && without(bolsillo(u, id), 'transacciones')],
    [/^\/api\/transacciones\/([^/]+)\/0$/, (u, id) => bolsillo(u, id) && bolsillo(u, id).transacciones],
    [/^\/api\/comercios$/, () => data.comercios.map(c => without(c, 'sucursales'))],
    [/^\/api\/comercio\/([^/]+)$/, (u, id) => comercio(id) && without(comercio(id), 'sucursales')],
    [/^\/api\/sucursales\/([^/]+)$/, (u, id) => comercio(id) && comercio(id).sucursales],
];

http.createServer((req, res) => {
    const url = decodeURIComponent(req.url.split('?')[0]);
    const send = (status, type, body) => {
        res.writeHead(status, Object.assign({ 'Content-Type': type },
            status === 401 ? { 'WWW-Authenticate': 'Basic realm="capipay"' } : {}));
        res.end(body);
    };
    const route = routes.find(r => r[0].test(url));
    if (route) {
        const u = authUser(req);
        if (!u) return send(401, 'application/json', '{"error":"unauthorized"}');
        const body = route[1](u, route[0].exec(url)[1]);
        return body === undefined ? send(404, 'application/json', '{"error":"not found"}')
            : send(200, 'application/json; charset=utf-8', JSON.stringify(body));
    }
    const file = path.join(__dirname, 'images', path.basename(url));
    if (!fs.existsSync(file)) return send(404, 'text/plain', 'not found');
    send(200, url.endsWith('.png') ? 'image/png' : 'image/jpeg', fs.readFileSync(file));
}).listen(port, () => console.log('capipay stub server on http://localhost:' + port));
